package com.ralnerel.merchants.ui.views.home.sections

/**
 * Stages of a merchant's profile after registration, as the home screen's "complete profile" card
 * shows them (worked out by RegistrationProgressResolver). The order matters: the card's progress
 * bar is (ordinal + 1) / entries.size, and its action button resumes at Register, DocumentUpload or
 * Wallets by ordinal 0, 1 or 2.
 */
enum class RegistrationProgress {
    FULL_REG_NOT_COMPLETED,
    DOCUMENTS_NOT_UPLOADED,
    WALLET_NOT_CREATED,
    VERIFICATION_IN_PROGRESS,
    /**
     * This is the last entry, so the bar is full here: (4 + 1) / 5 = 1.
     */
    DONE
}
