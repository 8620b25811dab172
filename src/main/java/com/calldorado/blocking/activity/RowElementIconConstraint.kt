/*
 * Constrains an element to the gap between an icon's end edge and a vertical guideline. The
 * element is aligned vertically with the icon by linking its top and bottom to the icon's top and
 * bottom.
 */
package com.calldorado.blocking.activity

import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference
import androidx.constraintlayout.compose.ConstraintLayoutBaseScope
import androidx.constraintlayout.compose.Dimension

internal class RowElementIconConstraint(
    private val iconRef: ConstrainedLayoutReference,
    private val guideline: ConstraintLayoutBaseScope.VerticalAnchor
) : Function1<ConstrainScope, Unit> {
    override fun invoke(constrainAs: ConstrainScope) {
        constrainAs.start.linkTo(iconRef.end)
        constrainAs.end.linkTo(guideline)
        constrainAs.top.linkTo(iconRef.top)
        constrainAs.bottom.linkTo(iconRef.bottom)
        // Fill-to-constraints makes the width span exactly from the icon's end to the guideline,
        // so the element's width follows the guideline's position.
        constrainAs.width = Dimension.fillToConstraints
    }
}
