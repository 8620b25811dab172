package weldavex.phoneblocker.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import weldavex.phoneblocker.R;

/**
 * Implementation for RowLicensesBinding.
 * This class provides a way to bind data to the row_licenses.xml layout.
 */
public class RowLicensesBindingImpl extends RowLicensesBinding {

    /**
     * There are no included layouts, so mapBindings has no nested bindings to create.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // This maps each view ID to its slot in the array built by mapBindings. Slot 0 is the
        // root, which needs no entry here.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.license_name_title, 1);
        sViewsWithIds.put(R.id.license_name, 2);
        sViewsWithIds.put(R.id.license_license_title, 3);
        sViewsWithIds.put(R.id.license_license, 4);
        sViewsWithIds.put(R.id.license_group_title, 5);
        sViewsWithIds.put(R.id.license_group, 6);
        sViewsWithIds.put(R.id.license_url_title, 7);
        sViewsWithIds.put(R.id.license_url, 8);
    }
    /**
     * -1L sets every bit, so the binding counts as pending until the constructor's invalidateAll
     * narrows the flags to bit 0.
     */
    private long mDirtyFlags = -1L;

    /**
     * Constructor for RowLicensesBindingImpl.
     *
     * @param bindingComponent The binding component.
     * @param root The root view of the layout.
     */
    public RowLicensesBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // The 9 is the array size: the root in slot 0 plus the eight IDs mapped above.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 9, sIncludes, sViewsWithIds));
    }
    /**
     * Private constructor for RowLicensesBindingImpl.
     *
     * @param bindingComponent The binding component.
     * @param root The root view of the layout.
     * @param bindings The mapped bindings.
     */
    private RowLicensesBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The casts must match the slots in sViewsWithIds. For example, license_group was put at
        // 6, so bindings[6] becomes licenseGroup. Changing one side alone assigns the wrong views
        // to fields.
        super(bindingComponent, root, 0
            , (TextView) bindings[6]
            , (TextView) bindings[5]
            , (TextView) bindings[4]
            , (TextView) bindings[3]
            , (TextView) bindings[2]
            , (TextView) bindings[1]
            , (LinearLayout) bindings[0]
            , (TextView) bindings[8]
            , (TextView) bindings[7]
            );
        // This clears the tag used while mapping views, then stores this binding on the root so it
        // can be found from the view later.
        this.licenseRoot.setTag(null);
        setRootTag(root);
        // This marks everything dirty and schedules the first executeBindings pass.
        invalidateAll();
    }

    /**
     * Invalidate all bindings.
     */
    @Override
    public void invalidateAll() {
        // The flags are guarded by this object, because hasPendingBindings and executeBindings
        // read and write them too.
        synchronized(this) {
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    /**
     * Check if there are any pending bindings.
     *
     * @return True if there are pending bindings, false otherwise.
     */
    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * Set a variable and its value.
     *
     * @param variableId The ID of the variable.
     * @param variable The value of the variable.
     * @return Always true; this layout declares no variables.
     */
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
            // Because every ID is accepted, callers cannot use the return value to detect a
            // variable this layout lacks.
            return variableSet;
    }

    /**
     * Check if a field has changed.
     *
     * @param localFieldId The ID of the local field.
     * @param object The object.
     * @param fieldId The ID of the field.
     * @return Always false; this layout observes no fields.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    /**
     * Execute the pending bindings.
     */
    @Override
    protected void executeBindings() {
        synchronized(this) {
            // The layout has no expressions, so a pass only clears the flags. hasPendingBindings
            // then reports false until the next invalidateAll.
            mDirtyFlags = 0;
        }
    }
}
