/*
 * Turns each constant of the ColorsKt and DefaultSizingKt facades into a top-level Compose value,
 * created once when this file's class loads. The JvmName makes Java callers see these values under
 * ThemeValues. They are fixed values, so they do not follow light or dark mode; theme-aware
 * colours come through MerchantTheme.colors.
 */
@file:JvmName("ThemeValues")

package com.ralnerel.merchants.ui.theme

import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.Dp

// The Java facades ColorsKt and DefaultSizingKt hold the values in packed long / float form;
// these are the same values as Color (from its packed value) and Dp, for the Kotlin files that
// import them by name.
val dark000 = Color(ColorsKt.dark000.toULong())
/**
 * toULong keeps the bits of the packed long as they are, and the Color constructor that takes a
 * ULong treats them as an already packed colour, so nothing is converted or rounded.
 */
val dark333 = Color(ColorsKt.dark333.toULong())
val dark141 = Color(ColorsKt.dark141.toULong())
val dark606 = Color(ColorsKt.dark606.toULong())
/**
 * Each of these names is one fixed colour. The paired names used on screens, such as
 * dark000lightFFF, come from MerchantTheme.colors, not from here.
 */
val lightFFF = Color(ColorsKt.lightFFF.toULong())
val lightF2F = Color(ColorsKt.lightF2F.toULong())
val lightE0E = Color(ColorsKt.lightE0E.toULong())
val lightCCC = Color(ColorsKt.lightCCC.toULong())
val light9B9 = Color(ColorsKt.light9B9.toULong())
/**
 * customTextSelectionColors and merchantCheckboxColours read green439 and bmWhite from this file.
 */
val green439 = Color(ColorsKt.green439.toULong())
val green55B = Color(ColorsKt.green55B.toULong())
val green006 = Color(ColorsKt.green006.toULong())
val green050 = Color(ColorsKt.green050.toULong())
val green100 = Color(ColorsKt.green100.toULong())
val green500 = Color(ColorsKt.green500.toULong())
val green900 = Color(ColorsKt.green900.toULong())
val blue050 = Color(ColorsKt.blue050.toULong())
val blue100 = Color(ColorsKt.blue100.toULong())
val blue500 = Color(ColorsKt.blue500.toULong())
val blue900 = Color(ColorsKt.blue900.toULong())
val orange050 = Color(ColorsKt.orange050.toULong())
val orange100 = Color(ColorsKt.orange100.toULong())
val orange500 = Color(ColorsKt.orange500.toULong())
val orange900 = Color(ColorsKt.orange900.toULong())
val red050 = Color(ColorsKt.red050.toULong())
val red100 = Color(ColorsKt.red100.toULong())
val red500 = Color(ColorsKt.red500.toULong())
val red900 = Color(ColorsKt.red900.toULong())
val bmWhite = Color(ColorsKt.bmWhite.toULong())

/**
 * Dp(Float) keeps the number as density-independent pixels; it is turned into pixels only at
 * layout.
 */
val padding4 = Dp(DefaultSizingKt.padding4)
val padding8 = Dp(DefaultSizingKt.padding8)
val padding16 = Dp(DefaultSizingKt.padding16)
val padding32 = Dp(DefaultSizingKt.padding32)
val fieldHeight = Dp(DefaultSizingKt.fieldHeight)
val defaultElevation = Dp(DefaultSizingKt.defaultElevation)
val defaultBorderSize = Dp(DefaultSizingKt.defaultBorderSize)
val bottomNavHeight = Dp(DefaultSizingKt.bottomNavHeight)
val statusBarHeight = Dp(DefaultSizingKt.statusBarHeight)
val defaultPadding = Dp(DefaultSizingKt.defaultPadding)
val defaultIconMinSize = Dp(DefaultSizingKt.defaultIconMinSize)
/**
 * MerchantLinearProgress takes its bar height from defaultTrackHeight.
 */
val defaultTrackHeight = Dp(DefaultSizingKt.defaultTrackHeight)
