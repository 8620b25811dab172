/*
 * Holds two mutable flags, cuShowDialog and osShowDialog, each false until its setter is called;
 * reads and writes are unsynchronised.
 */
package weldavex.helper;

public class ThirdpartyStateHolder {

    private boolean cuShowDialog = false;
    private boolean osShowDialog = false;

    public boolean isCuShowDialog() {
        return cuShowDialog;
    }

    public void setCuShowDialog(boolean cuShowDialog) {
        this.cuShowDialog = cuShowDialog;
    }

    public boolean isOsShowDialog() {
        return osShowDialog;
    }

    public void setOsShowDialog(boolean osShowDialog) {
        this.osShowDialog = osShowDialog;
    }
}
