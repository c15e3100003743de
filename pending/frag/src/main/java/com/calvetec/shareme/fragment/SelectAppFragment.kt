package com.calvetec.shareme.fragment

import android.content.pm.ApplicationInfo
import android.graphics.Color
import android.os.Bundle
import android.provider.MediaStore
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import com.calvetec.shareme.R
import com.calvetec.shareme.adapter.PickerSelection
import com.calvetec.shareme.adapter.SelectFileAdapter
import com.calvetec.shareme.databinding.LayoutSelectAppBinding
import com.calvetec.shareme.model.AppModel
import com.calvetec.shareme.model.Shareable
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Page 2 of the picker: the installed apps (not the system's), or the APK files on the device
 * that are not installed, each sent as its APK. The header counts the list shown and selects or
 * clears all of it.
 */
class SelectAppFragment : Fragment() {
    lateinit var binding: LayoutSelectAppBinding
    var installedApps = ArrayList<Shareable>()
    var apkFiles = ArrayList<Shareable>()
    var showInstalled = true
    var appsFetched = false
    var adapter: SelectFileAdapter? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = LayoutSelectAppBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        adapter = SelectFileAdapter(requireContext(), null)
        binding.appsRecycler.adapter = adapter
        binding.installed.setOnClickListener { showInstalled = true; showApps() }
        binding.notInstalled.setOnClickListener { showInstalled = false; showApps() }
        binding.appHeader.allAppsSelector.setOnClickListener { selectAll(installedApps) }
        binding.appHeader.allAppsNotInstalledSelector.setOnClickListener { selectAll(apkFiles) }
        if (appsFetched) showApps() else loadApps()
    }

    private fun loadApps() {
        binding.progress.visibility = View.VISIBLE
        binding.appLayout.visibility = View.GONE
        val context = requireContext()
        lifecycleScope.launch {
            withContext(Dispatchers.IO) {
                val pm = context.packageManager
                val apps = pm.getInstalledPackages(0)
                    .filter { it.applicationInfo != null && it.applicationInfo!!.flags and ApplicationInfo.FLAG_SYSTEM == 0 }
                    .map {
                        val info = it.applicationInfo!!
                        AppModel(info.loadLabel(pm).toString(), info, it.versionName, it.packageName, File(info.sourceDir))
                    }
                    .sortedBy { it.fileName.lowercase() }
                installedApps = ArrayList(apps.map { it.shareableFile })
                val installed = apps.map { it.packageName }.toSet()
                apkFiles = ArrayList()
                try {
                    context.contentResolver.query(
                        MediaStore.Files.getContentUri("external"), arrayOf(MediaStore.MediaColumns.DATA),
                        MediaStore.MediaColumns.DATA + " LIKE ?", arrayOf("%.apk"), null
                    )?.use {
                        while (it.moveToNext()) {
                            val path = it.getString(0) ?: continue
                            val packageName = pm.getPackageArchiveInfo(path, 0)?.packageName
                            if (File(path).isFile && packageName !in installed) apkFiles.add(Shareable(null, path, null))
                        }
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
            appsFetched = true
            showApps()
        }
    }

    private fun showApps() {
        val apps = if (showInstalled) installedApps else apkFiles
        binding.progress.visibility = View.GONE
        binding.noResult.visibility = if (apps.isEmpty()) View.VISIBLE else View.GONE
        binding.appLayout.visibility = if (apps.isEmpty()) View.GONE else View.VISIBLE
        styleFilter(binding.installed, showInstalled)
        styleFilter(binding.notInstalled, !showInstalled)
        binding.appHeader.appsCount.text = getString(R.string.frag_apps_count, apps.size)
        binding.appHeader.allAppsSelector.visibility = if (showInstalled) View.VISIBLE else View.GONE
        binding.appHeader.allAppsNotInstalledSelector.visibility = if (showInstalled) View.GONE else View.VISIBLE
        val allSelected = apps.isNotEmpty() && apps.all { PickerSelection.isSelected(it.uri) }
        binding.appHeader.allAppsSelector.isSelected = allSelected
        binding.appHeader.allAppsNotInstalledSelector.isSelected = allSelected
        adapter?.setData(apps)
        adapter?.notifyDataSetChanged()
    }

    /** Selects every app of the list, or clears them all when all are selected. */
    private fun selectAll(apps: ArrayList<Shareable>) {
        PickerSelection.setAll(apps.map { app -> Pair(app.uri) { app } }, !apps.all { PickerSelection.isSelected(it.uri) })
        showApps()
    }

    private fun styleFilter(button: TextView, selected: Boolean) {
        button.setBackgroundResource(if (selected) R.drawable.button_installed else R.drawable.button_not_installed)
        button.setTextColor(if (selected) Color.WHITE else ContextCompat.getColor(requireContext(), R.color.colorPrimary))
    }
}
