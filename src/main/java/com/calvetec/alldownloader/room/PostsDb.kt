package com.calvetec.alldownloader.room

import androidx.room.RoomDatabase

/**
 * The downloader's database. Nothing builds it yet: the fragment that declares it never opens it.
 */
abstract class PostsDb : RoomDatabase()
