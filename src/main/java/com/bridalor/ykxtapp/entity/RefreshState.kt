package com.bridalor.ykxtapp.entity

/**
 * Whether a list request reloads the first page (REFRESH) or appends the next (LOADMORE).
 */
enum class RefreshState {
    REFRESH,
    LOADMORE
}
