package com.calldorado.blocking.activity

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material.AlertDialog
import androidx.compose.material.Icon
import androidx.compose.material.OutlinedTextField
import androidx.compose.material.Scaffold
import androidx.compose.material.Switch
import androidx.compose.material.Text
import androidx.compose.material.TextButton
import androidx.compose.material.TopAppBar
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Add
import androidx.compose.material.icons.filled.Call
import androidx.compose.material.icons.filled.List
import androidx.compose.material.icons.filled.Lock
import androidx.compose.material.icons.filled.Place
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstraintLayout
import com.calldorado.blocking.R

/**
 * The blocking screen: switches for hidden and international numbers, the block type, and two
 * rows that open the add-manually dialog and the blocked-numbers list. Every change goes through
 * the action classes beside this file.
 */
@Composable
internal fun CDODefaultBlockingActivityCompose(
    viewModel: BlockingActivityViewModel,
    closeBlockingActivity: () -> Unit
) {
    val (shouldShowAddManuallyDialog, setShouldShowAddManuallyDialog) = remember { mutableStateOf(false) }
    val (shouldShowBlockedListDialog, setShouldShowBlockedListDialog) = remember { mutableStateOf(false) }
    // The view model's block type is a snapshot, so the row keeps the current one here.
    val blockType = remember { mutableStateOf(viewModel.blockType) }

    Scaffold(topBar = {
        TopAppBar(
            title = { Text(stringResource(R.string.cdo_blocking_title)) },
            navigationIcon = {
                CDODefaultBlockingActivityComposeBackButton(
                    CDODefaultBlockingActivityComposeBackAction(closeBlockingActivity)
                )
            }
        )
    }) { padding ->
        Column(Modifier.padding(padding)) {
            RowElement(
                Icons.Filled.Lock, stringResource(R.string.cdo_blocking_hidden_numbers),
                RowElementType.SWITCH, checked = viewModel.shouldBlockHiddenNumbers,
                onChange = SaveShouldBlockHiddenAction(viewModel)
            )
            RowElement(
                Icons.Filled.Place, stringResource(R.string.cdo_blocking_international_numbers),
                RowElementType.SWITCH, checked = viewModel.shouldBlockInternationalNumbers,
                onChange = SaveShouldBlockInternationalNrAction(viewModel)
            )
            RowElement(
                Icons.Filled.Call, stringResource(R.string.cdo_blocking_block_type),
                RowElementType.TEXT,
                text = stringResource(
                    if (blockType.value == "HANGUP") R.string.cdo_blocking_block_type_hangup
                    else R.string.cdo_blocking_block_type_mute
                ),
                onChange = {
                    ToggleBlockTypeAction(viewModel, blockType.value).invoke(it)
                    blockType.value = if (blockType.value == "HANGUP") "MUTE" else "HANGUP"
                }
            )
            RowElement(
                Icons.Filled.Add, stringResource(R.string.cdo_blocking_add_manually),
                RowElementType.NOTHING,
                onChange = ShowAddManuallyDialogAction(setShouldShowAddManuallyDialog)
            )
            RowElement(
                Icons.Filled.List, stringResource(R.string.cdo_blocking_blocked_list),
                RowElementType.NOTHING,
                onChange = ShowBlockedListDialogAction(setShouldShowBlockedListDialog)
            )
        }
    }

    if (shouldShowAddManuallyDialog) AddManuallyDialog(viewModel, setShouldShowAddManuallyDialog)
    if (shouldShowBlockedListDialog) BlockedListDialog(viewModel, setShouldShowBlockedListDialog)
}

/**
 * One row: an icon, a title column up to the guideline, and after it a switch, a text or nothing.
 * A click on the row flips its state and hands it to onChange.
 */
@Composable
private fun RowElement(
    icon: ImageVector,
    title: String,
    type: RowElementType,
    checked: Boolean = false,
    text: String = "",
    onChange: (Boolean) -> Unit = RowElementNoOpAction
) {
    val checkedState = remember { mutableStateOf(checked) }
    val onToggle: (Boolean) -> Unit = {
        checkedState.value = it
        onChange(it)
    }
    ConstraintLayout(
        modifier = Modifier
            .fillMaxWidth()
            .clickable { onToggle(!checkedState.value) }
            .padding(16.dp)
    ) {
        val (iconRef, textColumnRef, elementRef) = createRefs()
        val guideline = createGuidelineFromEnd(0.25f)

        Icon(icon, contentDescription = null, modifier = Modifier.constrainAs(iconRef, RowElementStartConstraint))
        Column(
            Modifier
                .constrainAs(textColumnRef, RowElementIconConstraint(iconRef, guideline))
                .padding(start = 16.dp)
        ) {
            Text(title)
        }
        when (type) {
            RowElementType.SWITCH -> Switch(
                checked = checkedState.value,
                onCheckedChange = onToggle,
                modifier = Modifier.constrainAs(elementRef, RowElementTextColumnConstraint(guideline, textColumnRef))
            )
            RowElementType.TEXT -> Text(
                text,
                modifier = Modifier.constrainAs(elementRef, RowElementTextColumnConstraintSecond(guideline, textColumnRef))
            )
            RowElementType.NOTHING -> {}
        }
    }
}

@Composable
private fun AddManuallyDialog(viewModel: BlockingActivityViewModel, setShowDialog: (Boolean) -> Unit) {
    val prefixTextState = remember { mutableStateOf("") }
    val numberTextState = remember { mutableStateOf("") }
    AlertDialog(
        onDismissRequest = { setShowDialog(false) },
        title = { Text(stringResource(R.string.cdo_blocking_add_manually)) },
        text = {
            Column {
                OutlinedTextField(
                    value = prefixTextState.value,
                    onValueChange = AddManuallyDialogPrefixChange(prefixTextState),
                    label = { Text(stringResource(R.string.cdo_blocking_prefix)) },
                    keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Phone)
                )
                OutlinedTextField(
                    value = numberTextState.value,
                    onValueChange = AddManuallyDialogNumberChange(numberTextState),
                    label = { Text(stringResource(R.string.cdo_blocking_number)) },
                    keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Phone)
                )
            }
        },
        confirmButton = {
            TextButton(onClick = AddManuallyDialogInsertAction(viewModel, setShowDialog, prefixTextState, numberTextState)) {
                Text(stringResource(R.string.cdo_blocking_insert))
            }
        },
        dismissButton = {
            TextButton(onClick = AddManuallyDialogDeleteAction(viewModel, setShowDialog, prefixTextState, numberTextState)) {
                Text(stringResource(R.string.cdo_blocking_delete))
            }
        }
    )
}

/**
 * Lists the blacklist as "+prefix number"; the entries arrive from the database on a background
 * thread and replace the list once.
 */
@Composable
private fun BlockedListDialog(viewModel: BlockingActivityViewModel, setShowDialog: (Boolean) -> Unit) {
    val blockList = remember { mutableStateOf<List<String>>(emptyList()) }
    LaunchedEffect(Unit) {
        viewModel.getBlockList { entries -> blockList.value = entries }
    }
    val close = BlockedListDialogCloseAction(setShowDialog)
    AlertDialog(
        onDismissRequest = close,
        title = { Text(stringResource(R.string.cdo_blocking_blocked_list)) },
        text = {
            Column {
                if (blockList.value.isEmpty()) {
                    Text(stringResource(R.string.cdo_blocking_blocked_list_empty))
                }
                blockList.value.forEach { entry ->
                    // Each entry is "prefix;number;name", as BlockingBlacklistModel.toString writes it.
                    val parts = entry.split(";")
                    Text("+${parts[0]} ${parts.getOrElse(1) { "" }}")
                }
            }
        },
        confirmButton = {
            TextButton(onClick = close) { Text(stringResource(R.string.cdo_blocking_close)) }
        }
    )
}
