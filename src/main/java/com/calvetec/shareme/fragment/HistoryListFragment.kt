/*
 * Shows one type of history entries grouped under their date strings, or an empty-state panel when
 * there are none. It is created with the constructor and then loaded through newInstance. onCreate
 * reads type and files back from the arguments. onViewCreated then groups the files and hands the
 * groups to HistoryDateAdapter.
 */
package com.calvetec.shareme.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.calvetec.shareme.R
import com.calvetec.shareme.adapter.HistoryDateAdapter
import com.calvetec.shareme.model.HistoryModel

class HistoryListFragment : Fragment(){
    var files = ArrayList<HistoryModel>()
    var type = ""

    /**
     * Sets fields on this existing instance and returns it for chaining. The type and files are
     * also kept in the fragment's arguments, so a fragment the system rebuilds gets them back in
     * onCreate.
     */
    fun newInstance(type:String,files:ArrayList<HistoryModel>):HistoryListFragment{
        this.type = type
        this.files = files
        arguments = Bundle().apply { putString("type", type); putSerializable("files", files) }
        return this
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            // The current type is the default, so a missing key leaves it unchanged.
            type = it.getString("type", type)
            files = it.getSerializable("files") as ArrayList<HistoryModel>
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_history_list,container,false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val rv = view.findViewById<RecyclerView>(R.id.rvHistory)
        val noHistory = view.findViewById<LinearLayout>(R.id.noHistory)
        val groupedByDate =
            files.groupBy { it.dateString }.toSortedMap()
        // The grouping above is built even when the list is empty; it is only used in the
        // non-empty branch.
        if (files.isEmpty()) {
            noHistory.visibility = View.VISIBLE
            rv.visibility = View.GONE
        } else {
            noHistory.visibility = View.GONE
            rv.visibility = View.VISIBLE
            rv.layoutManager = LinearLayoutManager(rv.context)
            rv.adapter =
                type?.let {
                    HistoryDateAdapter(
                        rv.context,
                        it,
                        groupedByDate
                    )
                }
        }
    }
}
