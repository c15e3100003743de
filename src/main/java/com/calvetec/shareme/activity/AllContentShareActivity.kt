/*
 * Hosts ShareFragment for choosing content and opens ConnectionActivity as a clone sender once
 * something is selected. The fragment is added once in onCreate, and the same instance gets both
 * the toolbar back button and the system back press, so back handling is passed entirely to it.
 */
package com.calvetec.shareme.activity

import android.content.Intent
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import com.calvetec.shareme.R
import com.calvetec.shareme.databinding.ActivityAllContentShareBinding
import com.calvetec.shareme.fragment.ShareFragment
import com.calvetec.qrscanner.utils.EventUtils
import com.calvetec.shareme.util.SharableFiles
import com.safedk.android.utils.Logger

const val TAG = "AllContentShare"

class AllContentShareActivity : AppCompatActivity() {

    private lateinit var binding: ActivityAllContentShareBinding
    lateinit var shareFragment: ShareFragment

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityAllContentShareBinding.inflate(layoutInflater)
        setContentView(binding.root)

        shareFragment = ShareFragment()
        supportFragmentManager
            .beginTransaction()
            .add(R.id.fragment_container, shareFragment)
            .commit()

        binding.cvTransferData.setOnClickListener {
            // With nothing selected in SharableFiles the click does nothing; otherwise it logs the
            // event and opens ConnectionActivity with isSender and isClone, which that activity
            // reads to pick the sender side in clone mode.
            if (SharableFiles.selectedSharableFiles.isNotEmpty()) {
                EventUtils.logEvents(this, "Home", "Clone_TransferNow_Click")
                val intent = Intent(this, ConnectionActivity::class.java)
                intent.putExtra("isSender", true)
                intent.putExtra("isClone", true)
                safedk_AllContentShareActivity_startActivity_0bf45f2919d5edd7d72de8d8d1386da0(this,intent)
            }
        }

        binding.imgBack.setOnClickListener {
            shareFragment.onBackPressed()
        }
    }

    /**
     * super is not called, so the activity does not finish here; what happens is left to the
     * fragment.
     */
    override fun onBackPressed() {
        shareFragment.onBackPressed()
    }

    companion object {
        @JvmStatic
        fun safedk_AllContentShareActivity_startActivity_0bf45f2919d5edd7d72de8d8d1386da0(allContentShareActivity: AllContentShareActivity, intent: Intent?){
            Logger.d("SafeDK-Special|SafeDK: Call> Lcom/calvetec/shareme/activity/AllContentShareActivity;->startActivity(Landroid/content/Intent;)V");
            if(intent == null)
                return;
            allContentShareActivity.startActivity(intent)
        }
    }
}
