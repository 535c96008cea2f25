/*
 * Maps a name to a drawable resource id at runtime, falling back to R.drawable.bm_icon when no
 * drawable matches; the dark lookup tries an "_ondark" variant before the plain one.
 */
package com.ralnerel.merchants.helpers.features

import android.content.Context
import com.ralnerel.merchants.R

/**
 * The name is normalised to resource naming, so "Mobile-Money" looks up "mobile_money";
 * getIdentifier returns 0 when nothing matches, and that case falls back to bm_icon.
 */
fun getDrawableByName(context: Context, name: String): Int {
    return try {
        val resourceId = context.resources.getIdentifier(
            name.lowercase().replace("-", "_"),
            "drawable",
            context.packageName
        )
        if (resourceId==0){
            R.drawable.bm_icon
        }else{
            resourceId
        }
    } catch (e:Exception) {
        R.drawable.bm_icon
    }
}

/**
 * Looks up "mobile_money_ondark" for "Mobile-Money"; on a miss or an error it uses
 * getDrawableByName, so the result is never 0 unless that call throws.
 */
fun getDarkDrawableByName(context: Context, name: String): Int {
    return try {
        val resourceId = context.resources.getIdentifier(
            name.lowercase().replace("-", "_") + "_ondark",
            "drawable",
            context.packageName
        )
        if (resourceId == 0) getDrawableByName(context,name) else resourceId
    } catch (e: Exception) {
        getDrawableByName(context,name)
    }
}
