package com.ralnerel.merchants.network.models.response.wallet.post

/**
 * Answer to POST /api/v1/wallet. The app only checks that a body came back (it then refetches the
 * wallet list to find the new wallet), so no field of it is read.
 */
class PostWalletResponse
