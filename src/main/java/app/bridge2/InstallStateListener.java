/*
 * Reacts to install-status updates for an update started by startForceUpdate, using the type
 * string ("1" soft, other values hard) and the soft/hard label fixed at construction. Each call
 * first requests fresh update info, then branches on the numeric status. Status 11 completes the
 * update and tracks install_success. Statuses 2, 5 and 6 track update_click, fail and cancel.
 */
package app.bridge2;

import android.util.Log;

import appupdate.AppUpdateManagerImpl;
import install.InstallStatus;

public final class InstallStateListener {
    public final String updateType;
    public final String flexibility;

    public InstallStateListener(String updateType, String flexibility) {
        this.updateType     = updateType;
        this.flexibility    = flexibility;
    }

    public final void handleInstallState(InstallStatus installStatus) {
        ((AppUpdateManagerImpl) NativeUtils.updateManager).requestUpdateInfo(); Log.i("cryptogram","force update install start"); int status = installStatus.status;
        // Type "0" never completes here; startForceUpdate returns for "0" before any listener is
        // built.
        if(status==11) { if(!updateType.equals("0")){try{
            if (updateType.equals("1")) { ((AppUpdateManagerImpl) NativeUtils.updateManager).completeUpdate();
                EventTracker.track("dialog", "force_update", "install_success", "soft", NativeUtils.getVersionCode() + "", "", "", "");
            }
            else{ NativeUtils.immediateUpdate=false; ((AppUpdateManagerImpl) NativeUtils.updateManager).completeUpdate();
                EventTracker.track("dialog", "force_update", "install_success", "hard", NativeUtils.getVersionCode() + "", "", "", "");
            }
        }catch(Exception e){e.printStackTrace();};}
        } else if(status==4) ;
        else if(status==2&&!NativeUtils.updateClickSent){EventTracker.track("dialog","force_update","update_click",this.flexibility,NativeUtils.getVersionCode()+"","","","");NativeUtils.updateClickSent=true;}
        else if(status==3) ;
        else if(status==5){EventTracker.track("dialog","force_update","fail",this.flexibility,NativeUtils.getVersionCode()+"","","","");}
        else if(status==6){EventTracker.track("dialog","force_update","cancel",this.flexibility,NativeUtils.getVersionCode()+"","","","");}
    }


}
