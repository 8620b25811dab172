/*
 * Pins an element's start edge to its parent's start and leaves every other edge and the size
 * unconstrained.
 */
package com.calldorado.blocking.activity

import androidx.constraintlayout.compose.ConstrainScope

internal object RowElementStartConstraint : Function1<ConstrainScope, Unit> {
    override fun invoke(constrainAs: ConstrainScope) {
        constrainAs.start.linkTo(constrainAs.parent.start)
    }
}
