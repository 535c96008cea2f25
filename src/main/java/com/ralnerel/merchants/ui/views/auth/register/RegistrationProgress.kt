package com.ralnerel.merchants.ui.views.auth.register

/** Steps of the register screen, in order (the screen compares ordinals). */
enum class RegistrationProgress {
    /**
     * Steps must stay in flow order, because the screen compares their ordinals.
     */
    MOBILE_NUMBER,
    PARTIAL_REG,
    FULL_REG,
    COMPLETE
}
