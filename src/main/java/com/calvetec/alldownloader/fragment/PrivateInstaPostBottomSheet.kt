/*
 * Bottom sheet with a single login button, styled by the app's bottom sheet theme; the button
 * closes the sheet and then opens InstaLoginActivity.
 */
package com.calvetec.alldownloader.fragment

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.appcompat.widget.AppCompatButton

import com.calvetec.alldownloader.R
import com.calvetec.alldownloader.activity.InstaLoginActivity
import com.google.android.material.bottomsheet.BottomSheetDialogFragment

class PrivateInstaPostBottomSheet : BottomSheetDialogFragment() {

    companion object{
        /**
         * Takes no arguments and puts nothing in a Bundle, so every instance shows the same
         * content.
         */
        fun newInstance(): PrivateInstaPostBottomSheet {
            return PrivateInstaPostBottomSheet()
        }
    }

    override fun getTheme(): Int {
        return R.style.AppBottomSheetDialogTheme
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val view = inflater.inflate(R.layout.bottom_sheet_private_insta_post, container, false)
        view.findViewById<AppCompatButton>(R.id.btnLoginInsta).setOnClickListener {
            // The sheet is dismissed before the login screen starts, so it is not left showing
            // when the user comes back.
            dismiss()
            startActivity(Intent(requireActivity(), InstaLoginActivity::class.java))
        }
        return view
    }

}
