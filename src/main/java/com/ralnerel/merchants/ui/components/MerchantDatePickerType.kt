package com.ralnerel.merchants.ui.components

/** Whether the date picker takes one date or a start and end date. */
enum class MerchantDatePickerType {
    /**
     * Every when over this enum needs a branch for any new mode.
     */
    SINGLE_DATE,
    DATE_RANGE
}
