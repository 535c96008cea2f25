package com.ralnerel.merchants.enums

/** Where a [NavItem] is offered: in the left-hand drawer, in the bottom bar, or both. */
enum class NavPosition {
    /**
     * An item may list both positions; an empty list shows it in neither.
     */
    Left,
    Bottom
}
