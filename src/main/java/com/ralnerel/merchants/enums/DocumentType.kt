package com.ralnerel.merchants.enums

/** The KYB documents a merchant uploads; the names are the API's `documentType` values. */
enum class DocumentType {
    /**
     * Renaming a constant changes the documentType value sent to the API.
     */
    GhanaCardId,
    BusinessCertificate,
    AgreementForm,
    StoreFrontImage
}
