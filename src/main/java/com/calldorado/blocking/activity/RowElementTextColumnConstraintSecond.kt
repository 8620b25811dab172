/*
 * Applies the same links as RowElementTextColumnConstraint: start at the guideline, end at the
 * parent's end, and top and bottom to the text column. Both classes therefore produce identical
 * placement.
 */
package com.calldorado.blocking.activity

import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference
import androidx.constraintlayout.compose.ConstraintLayoutBaseScope

internal class RowElementTextColumnConstraintSecond(
    private val guideline: ConstraintLayoutBaseScope.VerticalAnchor,
    private val textColumnRef: ConstrainedLayoutReference
) : Function1<ConstrainScope, Unit> {
    override fun invoke(constrainAs: ConstrainScope) {
        constrainAs.start.linkTo(guideline)
        constrainAs.end.linkTo(constrainAs.parent.end)
        constrainAs.top.linkTo(textColumnRef.top)
        // No width is set, so the element keeps its measured width inside the guideline-to-parent
        // strip.
        constrainAs.bottom.linkTo(textColumnRef.bottom)
    }
}
