/*
 * Binds each row from names and samples by position and marks the row whose name equals current. A
 * tap updates current and writes the mapped code to shared preferences with apply. It then rebinds
 * every row, so the old mark clears and the new one shows.
 */
package com.calvetec.shareme.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.calvetec.shareme.R

/**
 * The languages offered, each with a sample line; names and samples pair by index. A tap marks one
 * as chosen and stores its code under "language" in MyPrefsFile, where ChangeLanguageActivity reads
 * it when the user continues.
 */
class ChangeLanguageAdapter(
    val context: Context,
    private val names: ArrayList<String>,
    private val samples: ArrayList<String>,
    private var current: String
) : RecyclerView.Adapter<ChangeLanguageAdapter.LanguageViewHolder>() {

    /**
     * Keys must match the display names exactly; a name missing here is stored as "en", e.g.
     * "French" would save "en".
     */
    private val codes = mapOf(
        "Bengali" to "bn", "English" to "en", "Gujarati" to "gu", "Hindi" to "hi", "Kannada" to "kn",
        "Malayalam" to "ml", "Marathi" to "mr", "Tamil" to "ta", "Telugu" to "te"
    )

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): LanguageViewHolder =
        LanguageViewHolder(LayoutInflater.from(context).inflate(R.layout.item_language, parent, false))

    override fun getItemCount(): Int = names.size

    override fun onBindViewHolder(holder: LanguageViewHolder, position: Int) {
        val name = names[position]
        holder.name.text = name
        holder.sample.text = samples[position]
        // Compares display names, not codes, so current must be passed as a name for any row to
        // start marked.
        holder.select.isSelected = name == current
        holder.itemView.setOnClickListener {
            current = name
            context.getSharedPreferences("MyPrefsFile", Context.MODE_PRIVATE).edit()
                .putString("language", codes[name] ?: "en").apply()
            // A full rebind is needed because the previously marked row can be at any position.
            notifyDataSetChanged()
        }
    }

    class LanguageViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val name: TextView = view.findViewById(R.id.itemName)
        val sample: TextView = view.findViewById(R.id.itemInfo)
        val select: ImageView = view.findViewById(R.id.itemSelect)
    }
}
