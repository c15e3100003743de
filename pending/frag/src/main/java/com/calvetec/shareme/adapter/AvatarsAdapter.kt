package com.calvetec.shareme.adapter

import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.viewpager.widget.PagerAdapter
import com.calvetec.shareme.R
import com.calvetec.shareme.listeners.AvatarListener

/** The avatars to choose from, one per page; a tap on one makes it the user's avatar. */
class AvatarsAdapter(private val listener: AvatarListener) : PagerAdapter() {

    private val avatars = intArrayOf(
        R.drawable.ic_myavatar, R.drawable.ic_myavatar_2, R.drawable.ic_myavatar_3, R.drawable.ic_myavatar_4,
        R.drawable.ic_myavatar_5, R.drawable.ic_myavatar_6, R.drawable.ic_myavatar_7, R.drawable.ic_myavatar_8
    )

    override fun getCount(): Int = avatars.size

    override fun isViewFromObject(view: View, `object`: Any): Boolean = view === `object`

    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        val avatar = ImageView(container.context)
        avatar.setImageResource(avatars[position])
        avatar.setOnClickListener { listener.changeAvatar(avatars[position]) }
        container.addView(avatar)
        return avatar
    }

    override fun destroyItem(container: ViewGroup, position: Int, `object`: Any) {
        container.removeView(`object` as View)
    }
}
