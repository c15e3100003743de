/*
 * Shows a bottom sheet asking whether to leave the app, with a native ad above exit and cancel
 * actions. The caller supplies an ExitBottomSheetListener through newInstance. That listener hears
 * onExit when exit is tapped and onDismissed whenever the sheet closes. Tapping exit does not
 * close the sheet, so what happens next is up to the listener. The ad request runs while the view
 * is created and receives the fragment's lifecycle.
 */
package com.calvetec.shareme.fragment

import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import com.calvetec.adsdk.AdSdk
import com.calvetec.shareme.R
import com.calvetec.shareme.util.getExitNativeAdName
import com.google.android.material.bottomsheet.BottomSheetDialogFragment

class ExitBottomSheetFragment : BottomSheetDialogFragment() {
    private var listener: ExitBottomSheetListener? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A sheet the system rebuilds (rotation, process restore) has no listener to report to, so
        // it closes; back opens a new one.
        if (listener == null) dismiss()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val view = inflater.inflate(R.layout.app_exit_popup, container, false)
        val nativeAdLayout = view.findViewById<LinearLayout>(R.id.adView)
        // The title is built here from the app name resource, so whatever text the layout declares
        // for it is replaced.
        view.findViewById<TextView>(R.id.exitText).text = "Exit ${getString(R.string.app_name)}?"
        try {
            // Empties the ad container before the request, so whatever the SDK places there is its
            // only content.
            nativeAdLayout.removeAllViewsInLayout()
            AdSdk.loadAd(
                requireContext(),
                null,
                getExitNativeAdName(),
                false,
                false,
                false,
                false,
                0,
                false,
                null,
                lifecycle,
                nativeAdLayout,
                null,
                null,
                null,
                null,
                null,
                null,
                null,
                null,
                null
            )
        } catch (e: Exception) {
            // A failed ad request is only logged, and the title and both actions below are still
            // set up.
            e.printStackTrace()
        }
        view.findViewById<TextView>(R.id.tvExitApp).setOnClickListener {
            listener?.onExit()
        }

        view.findViewById<TextView>(R.id.tvCancel).setOnClickListener {
            // dismiss leads to onDismiss, so cancelling also reports onDismissed to the listener.
            dismiss()
        }
        return view
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        listener?.onDismissed()
    }

    companion object {
        /**
         * The listener is assigned only here, so a fragment built any other way closes in onCreate.
         */
        fun newInstance(nativeAdLayout: LinearLayout, listener: ExitBottomSheetListener): ExitBottomSheetFragment {
            val fragment = ExitBottomSheetFragment()
            fragment.listener = listener
            return fragment
        }
    }
}
