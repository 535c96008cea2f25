package com.ralnerel.merchants.enums

/** Steps of the top-up screen, in order (the back and reset actions match on the ordinal). */
enum class TopupState {
    /**
     * Keep the flow order: the back and reset actions compare ordinals.
     */
    EnterDetails,
    ConfirmTopup,
    TopupSuccess
}
