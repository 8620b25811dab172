/*
 * Draws a back-arrow icon button that calls the given callback on each click.
 */
package com.calldorado.blocking.activity

import androidx.compose.material.Icon
import androidx.compose.material.IconButton
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ArrowBack
import androidx.compose.runtime.Composable

@Composable
internal fun CDODefaultBlockingActivityComposeBackButton(
    onBackPressCallback: () -> Unit
) {
    // The lambda calls onBackPressCallback at click time, so each click runs the function passed
    // in the current composition.
    IconButton(onClick = { onBackPressCallback() }) {
        Icon(
            imageVector = Icons.Filled.ArrowBack,
            contentDescription = null
        )
    }
}
