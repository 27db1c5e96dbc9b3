// Stand-in for pl.tajchert.nammu.PermissionCallback (Nammu runtime-permission helper, served only
// from JitPack): the answer to one Nammu.askForPermission request.
package pl.tajchert.nammu;

public interface PermissionCallback {
    void permissionGranted();

    void permissionRefused();
}
