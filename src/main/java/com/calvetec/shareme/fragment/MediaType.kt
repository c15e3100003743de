/*
 * Lists five media categories: photos, videos, music, documents and applications.
 */
package com.calvetec.shareme.fragment

enum class MediaType{
    Photos, Videos, Music, Documents, Applications;
}
