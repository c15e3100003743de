/*
 * Lets the user pick files to share, either from three category lists (documents, archives,
 * ebooks) that SharableFiles.getFileTypes fills through callbacks, or by browsing the directories
 * of external storage. filePathList is a breadcrumb stack that starts with a Home entry. Each
 * navigation pushes or pops entries, then feeds the stack to pathAdapter and a fresh file list to
 * adapter. That list is read from disk by getFilesForPath, or taken from categoryFiles when the
 * entry's path is empty. onCreate must build both adapters and seed Home before onViewCreated
 * attaches them and starts the scan.
 */
package com.calvetec.shareme.fragment

import android.content.Context
import android.net.Uri
import android.os.Bundle
import android.os.Environment
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.AnimationUtils
import android.widget.Toast
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import com.calvetec.shareme.R
import com.calvetec.shareme.adapter.SelectFileAdapter
import com.calvetec.shareme.adapter.SelectFilePathAdapter
import com.calvetec.shareme.databinding.LayoutSelectFileBinding
import com.calvetec.shareme.listeners.BackPressedListener
import com.calvetec.shareme.listeners.GetFileTypesListener
import com.calvetec.shareme.listeners.OnFileItemClick
import com.calvetec.shareme.listeners.OnPathItemClick
import com.calvetec.shareme.model.FilePathModel
import com.calvetec.shareme.model.Shareable
import com.calvetec.shareme.util.SharableFiles
import java.io.File
import kotlin.io.nameWithoutExtension
import kotlin.text.startsWith

/**
 * Acts as the click target for breadcrumb and file rows and as the receiver of back-key events, so
 * all navigation state lives in this one instance.
 */
class SelectFileFragment : Fragment(), OnPathItemClick, OnFileItemClick, BackPressedListener {
    val TAG = "SelectFileFragment"
    var binding: LayoutSelectFileBinding? = null
    var adapter: SelectFileAdapter? = null
    var pathAdapter: SelectFilePathAdapter? = null

    /**
     * Each list is replaced wholesale by its scan callback, never appended to, and stays empty
     * until that callback runs.
     */
    var documentFiles = arrayListOf<Shareable>()
    var archiveFiles = arrayListOf<Shareable>()
    var ebookFiles = arrayListOf<Shareable>()

    /**
     * These flags outlive the view, so a recreated view can show counts that arrived earlier
     * instead of "Loading..".
     */
    var documentFetched = false
    var zipFetched = false
    var ebookFetched = false

    /**
     * Index 0 is Home and the last entry is what the file list currently shows.
     */
    var filePathList = arrayListOf<FilePathModel>()
    // The files of the category open in the breadcrumb, whose entry has no path to reload from.
    var categoryFiles = arrayListOf<Shareable>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Back-key presses reach this fragment through onBackKeyPressed once it is registered
        // here.
        SharableFiles.backPressListener = this
        adapter = SelectFileAdapter(requireContext(), this)
        pathAdapter = SelectFilePathAdapter(requireContext(), this)
        clearFilePathList()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        binding = LayoutSelectFileBinding.inflate(inflater, container, false)
        return binding?.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The scan is started again on every view creation, and its callbacks may land before or
        // after the count texts below are set.
        loadTypes()
        // For example, if documents already arrived with 12 files, the label reads "12 items";
        // otherwise it waits for getDocuments to overwrite "Loading..".
        if (documentFetched) {
            binding!!.documentCount.text = "${documentFiles.size} items"
        } else binding!!.documentCount.text = "Loading.."

        if (zipFetched) {
            binding!!.zipCount.text = "${archiveFiles.size} items"
        } else binding!!.zipCount.text = "Loading.."

        if (ebookFetched) {
            binding!!.ebookCount.text = "${ebookFiles.size} items"
        } else binding!!.ebookCount.text = "Loading.."

        binding!!.spaceNum.text = SharableFiles.getRemainingInternalMemorySize()
        binding!!.spaceDen.text = "/" + SharableFiles.getTotalInternalMemorySize()
        binding!!.pBar.progress = SharableFiles.getOccupiedPercentage()

        binding!!.filesRecycler.adapter = adapter
        binding!!.pathRecycler.adapter = pathAdapter

        binding!!.documentContainer.setOnClickListener {
            // The guards read the displayed label: "0 items" shows a toast, "Loading.." ignores
            // the tap, and the size check keeps an empty list from opening.
            if (binding!!.documentCount.text.equals("0 items")) {
                Toast.makeText(context, "No Documents found", Toast.LENGTH_SHORT).show()
            } else if (!binding!!.documentCount.text.equals("Loading..") && documentFiles.size > 0) {
                prepareToLoad(documentFiles, "Document")
            }
        }

        binding!!.zipContainer.setOnClickListener {
            if (binding!!.zipCount.text.equals("0 items")) {
                Toast.makeText(context, "No Zips found", Toast.LENGTH_SHORT).show()
            } else if (!binding!!.zipCount.text.equals("Loading..") && archiveFiles.size > 0) {
                prepareToLoad(archiveFiles, "Zip")
            }
        }

        binding!!.ebookContainer.setOnClickListener {
            if (binding!!.ebookCount.text.equals("0 items")) {
                Toast.makeText(context, "No Ebooks found", Toast.LENGTH_SHORT).show()
            } else if (!binding!!.ebookCount.text.equals("Loading..") && ebookFiles.size > 0) {
                prepareToLoad(ebookFiles, "Ebook")
            }
        }

        binding!!.homeStorage.setOnClickListener {
            // Pushes "Internal Storage" on top of whatever the stack holds, so a Home-only stack
            // becomes [Home, Internal Storage].
            val source = Environment.getExternalStorageDirectory().absolutePath
            val fileArrayList = getFilesForPath(source)
            filePathList.add(FilePathModel("Internal Storage", source))
            pathAdapter?.setData(filePathList)
            pathAdapter?.notifyDataSetChanged()
            adapter?.setData(fileArrayList)
            binding!!.filesContainer.visibility = View.GONE
            binding!!.listContainer.visibility = View.VISIBLE
            adapter?.notifyDataSetChanged()
            runLayoutAnimation(binding!!.filesRecycler)
        }
    }

    /**
     * Non-Home crumbs pop entries until the tapped one is last, then reload its contents.
     */
    override fun onPathClick(filePathItem: FilePathModel, position: Int) {
        // Home swaps the containers back and cuts filePathList back to Home alone.
        if (filePathItem.isHome) {
            clearFilePathList()
            binding!!.listContainer.visibility = View.GONE
            binding!!.filesContainer.visibility = View.VISIBLE
        } else {
            // Tapping the crumb already on top changes nothing.
            if (position == filePathList.size - 1)
                return
            // With five entries and position 2, two entries are removed and three are left, ending
            // at the tapped crumb.
            while (position != filePathList.size - 1) {
                filePathList.removeLast()
            }
            val source = filePathItem.path
            // A category crumb has an empty path, so its files come back from categoryFiles rather
            // than from disk.
            val fileArrayList = if (source.isEmpty()) categoryFiles else getFilesForPath(source)
            pathAdapter?.setData(filePathList)
            adapter?.setData(fileArrayList)
            pathAdapter?.notifyDataSetChanged()
            adapter?.notifyDataSetChanged()
            runLayoutAnimation(binding!!.filesRecycler)
        }
    }

    /**
     * Pushes a crumb named by the item's friendlyName and lists the entries under its path,
     * opening one level deeper.
     */
    override fun onClick(holder: RecyclerView.ViewHolder, file: Shareable, position: Int) {
        val source = file.path
        val fileArrayList = getFilesForPath(source)
        filePathList.add(FilePathModel(file.friendlyName, source))
        pathAdapter?.setData(filePathList)
        adapter?.setData(fileArrayList)
        pathAdapter?.notifyDataSetChanged()
        adapter?.notifyDataSetChanged()
        runLayoutAnimation(binding!!.filesRecycler)
    }

    fun prepareToLoad(files: ArrayList<Shareable>, title: String) {
        adapter?.setData(files)
        // Category lists have no directory behind them, so this breadcrumb stores an empty path
        // and a return to it shows categoryFiles.
        categoryFiles = files
        filePathList.add(FilePathModel(title, ""))
        pathAdapter?.setData(filePathList)
        pathAdapter?.notifyDataSetChanged()
        binding?.filesContainer?.visibility = View.GONE
        binding?.listContainer?.visibility = View.VISIBLE
        adapter?.notifyDataSetChanged()
        binding?.filesRecycler?.let { runLayoutAnimation(it) }
    }

    /**
     * A path that is not a directory, or whose listing is null, yields an empty list. An exception
     * is printed and whatever was gathered up to that point is returned.
     */
    fun getFilesForPath(sourceDir: String): ArrayList<Shareable> {
        var finalFiles: ArrayList<Shareable> = ArrayList()
        try {
            val directory = File(sourceDir)
            if (directory.isDirectory) {
                val files = directory.listFiles()
                if (files != null) {
                    for (file in files) {
                        // Hidden entries are skipped
                        if (!file.name.startsWith(".")) {
                            finalFiles.add(
                                Shareable(
                                    SharableFiles.getUniqueNumber(),
                                    file.nameWithoutExtension,
                                    file.name,
                                    SharableFiles.getMimeType(file),
                                    file.lastModified(),
                                    file.length(),
                                    Uri.fromFile(file),
                                    file.absolutePath,
                                    file.isDirectory
                                )
                            )
                        }
                    }
                }
            }
            // sortByDescending on a Boolean puts true first, so directories come before files. The
            // sort is stable, so each group keeps the order listFiles gave.
            if (finalFiles.size > 1) {
                finalFiles.sortByDescending { it.isDirectory }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return finalFiles
    }

    /**
     * The scan is tied to this fragment, which it also reads its context from; the callbacks
     * reach the view through the nullable binding.
     */
    fun loadTypes() {
        // Only the document, archive and ebook callbacks store data; the image, video and music
        // counts are ignored.
        SharableFiles.getFileTypes(
            "SelectFilesFragment", object : GetFileTypesListener {
                override fun getDocuments(documentFilesList: ArrayList<Shareable>) {
                    // binding is null-checked because the callback can fire after the view is
                    // destroyed; the list and flag are still stored for the next view.
                    binding?.documentCount?.text = "${documentFilesList.size} items"
                    documentFiles = documentFilesList
                    documentFetched = true
                }

                override fun getArchives(archiveFilesList: ArrayList<Shareable>) {
                    binding?.zipCount?.text = "${archiveFilesList.size} items"
                    archiveFiles = archiveFilesList
                    zipFetched = true
                }

                override fun getEbooks(ebookFilesList: ArrayList<Shareable>) {
                    binding?.ebookCount?.text = "${ebookFilesList.size} items"
                    ebookFiles = ebookFilesList
                    ebookFetched = true
                }

                override fun getImageCount(count: Int) {

                }

                override fun getVideosCount(count: Int) {

                }

                override fun getMusicCount(count: Int) {

                }
            },
            this,
            requireContext()
        )
    }

    /**
     * Resets the breadcrumb to a lone Home entry, which marks the category grid as the current
     * screen.
     */
    private fun clearFilePathList() {
        filePathList.clear()
        filePathList.add(FilePathModel("Home", "", true))
    }

    override fun onBackKeyPressed() {
        try {
            // With two entries the category grid comes back. With more, the top is popped and the
            // new top reloaded, e.g. [Home, Internal Storage, DCIM] returns to the Internal
            // Storage path. A lone Home closes the activity.
            if (filePathList.size == 2) {
                binding!!.listContainer.visibility = View.GONE
                binding!!.filesContainer.visibility = View.VISIBLE
                filePathList.removeLast()
            } else if (filePathList.size > 2) {
                filePathList.removeLast()
                val source = filePathList[filePathList.size - 1].path
                // Same empty-path rule as in onPathClick: a category crumb reloads from
                // categoryFiles.
                val fileArrayList = if (source.isEmpty()) categoryFiles else getFilesForPath(source)
                pathAdapter?.setData(filePathList)
                adapter?.setData(fileArrayList)
                pathAdapter?.notifyDataSetChanged()
                adapter?.notifyDataSetChanged()
                runLayoutAnimation(binding!!.filesRecycler)
            } else requireActivity().finish()
        }catch (e: Exception){
            e.printStackTrace()
        }
    }

    /**
     * Replays the bottom-up entry animation on the recycler; a failure is printed and the list
     * stays shown without animation.
     */
    private fun runLayoutAnimation(recyclerView: RecyclerView) {
        try {
            val context: Context = recyclerView.context
            val controller =
                AnimationUtils.loadLayoutAnimation(context, R.anim.hippo_layout_animation_from_bottom)
            recyclerView.layoutAnimation = controller
            // Rebinding the items right before scheduling makes the animation run over the rows
            // just set by the caller.
            recyclerView.adapter!!.notifyDataSetChanged()
            recyclerView.scheduleLayoutAnimation()
        }catch (e: Exception){
            e.printStackTrace()
        }
    }
}
