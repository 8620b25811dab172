/*
 * Places an element in the strip from a vertical guideline to the parent's end. It is centred
 * vertically on a referenced text column by matching that column's top and bottom.
 */
package com.calldorado.blocking.activity

import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference
import androidx.constraintlayout.compose.ConstraintLayoutBaseScope

internal class RowElementTextColumnConstraint(
    private val guideline: ConstraintLayoutBaseScope.VerticalAnchor,
    private val textColumnRef: ConstrainedLayoutReference
) : Function1<ConstrainScope, Unit> {
    override fun invoke(constrainAs: ConstrainScope) {
        constrainAs.start.linkTo(guideline)
        constrainAs.end.linkTo(constrainAs.parent.end)
        // Linking top and bottom to the same reference centres the element on that reference's
        // height at the default bias.
        constrainAs.top.linkTo(textColumnRef.top)
        constrainAs.bottom.linkTo(textColumnRef.bottom)
    }
}
