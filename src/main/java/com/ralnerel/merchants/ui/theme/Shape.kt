package com.ralnerel.merchants.ui.theme

import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Shapes
import androidx.compose.ui.unit.dp

/**
 * Corners of 6, 16 and 12 dp fill three slots, and 100 is a percent value that gives a pill
 * shape. The first slot keeps its default.
 */
val shapes = Shapes(
    small = RoundedCornerShape(6.dp),
    medium = RoundedCornerShape(16.dp),
    large = RoundedCornerShape(12.dp),
    extraLarge = RoundedCornerShape(100)
)

/**
 * The first and fifth slots keep their defaults. The 16/16/0/0 dp shape rounds only the top
 * corners.
 */
val halfShapes = Shapes(
    small = RoundedCornerShape(50),
    medium = RoundedCornerShape(16.dp, 16.dp, 0.dp, 0.dp),
    large = RoundedCornerShape(0.dp)
)
