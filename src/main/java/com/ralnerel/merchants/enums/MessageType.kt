package com.ralnerel.merchants.enums

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.CheckCircle
import androidx.compose.material.icons.outlined.ErrorOutline
import androidx.compose.material.icons.outlined.Info
import androidx.compose.material.icons.outlined.WarningAmber
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector

/** Kind of a toast or inline message, with the icon and icon colour it is drawn with. */
enum class MessageType(val icon: ImageVector, val iconColor: Color) {
    /**
     * Color(Long) reads 0xAARRGGBB, so the leading FF makes every icon colour opaque. These
     * colours are fixed and do not follow the theme.
     */
    Success(Icons.Outlined.CheckCircle, Color(0xFF16B731)),
    Error(Icons.Outlined.ErrorOutline, Color(0xFFF73536)),
    Info(Icons.Outlined.Info, Color(0xFF00A7FE)),
    Warning(Icons.Outlined.WarningAmber, Color(0xFFFF9600))
}
