/*
 * Picks and shows the connection screen for a transfer: sender, receiver or nearby fragment,
 * chosen from the launch intent and Constants.TRANSFER_MODE. Both the system back press and the
 * BackPressedListener callback close the whole activity.
 */
package com.calvetec.shareme.activity

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import com.calvetec.shareme.R
import com.calvetec.shareme.fragment.NearbyConnectionFragment
import com.calvetec.shareme.fragment.ReceiverConnectionFragment
import com.calvetec.shareme.fragment.SenderConnectionFragment
import com.calvetec.shareme.listeners.BackPressedListener
import com.calvetec.shareme.util.Constants

class ConnectionActivity : AppCompatActivity(), BackPressedListener {
    
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_connection)
        // isSender has to be present and true; if it is missing, the receiver side is shown.
        // sharables and isClone are passed by presence only, so isClone=false still passes true.
        // Launched from AllContentShareActivity, this gives SenderConnectionFragment(false, true),
        // or NearbyConnectionFragment(true, false) in nearby mode.
        if(intent.hasExtra("isSender") && intent.getBooleanExtra("isSender", true)){
            supportFragmentManager.beginTransaction().replace(R.id.connectionFragment,
                if(Constants.TRANSFER_MODE == "nearby")
                    NearbyConnectionFragment.newInstance(true,
                        intent.hasExtra("sharables"))
                else
                    SenderConnectionFragment.newInstance(
                        intent.hasExtra("sharables"),
                        intent.hasExtra("isClone")))
                    .addToBackStack(null).commit()
        } else {
            supportFragmentManager.beginTransaction().replace(R.id.connectionFragment,
                if(Constants.TRANSFER_MODE == "nearby")
                    NearbyConnectionFragment.newInstance(false,
                        intent.hasExtra("sharables"))
                else
                    ReceiverConnectionFragment.newInstance(
                        intent.hasExtra("sharables"),
                        intent.hasExtra("isClone")))
                .addToBackStack(null).commit()
        }
    }


    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        // Only forwards to super; nothing is handled here.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
    }

    /**
     * Finishing directly skips the back stack entry added in onCreate, so one back press leaves
     * the connection screen.
     */
    override fun onBackPressed() {
        finish()
    }

    /**
     * The BackPressedListener callback also finishes the activity.
     */
    override fun onBackKeyPressed() {
        finish()
    }
}
