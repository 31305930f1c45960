/*
 * Consumer that routes each accept call to one static method, chosen by the actionId fixed at
 * construction, and hands it the stored obj and the accepted value. Most ids pair a module
 * interface or an MRAID property value with a DiRegistry or a callback. The roles of the two
 * values depend on the id, so the creator must match the id to the right types, or the casts throw
 * ClassCastException. Instances hold no other state.
 */
package app.di.factories;

import com.smaato.sdk.banner.injections.BannerModuleInterface;
import com.smaato.sdk.core.di.DiRegistry;
import com.smaato.sdk.core.injections.CoreModuleInterface;
import com.smaato.sdk.core.mvvm.viewmodel.SmaatoSdkViewModel;
import com.smaato.sdk.core.openmeasurement.DiOMLayer;
import com.smaato.sdk.core.openmeasurement.ViewabilityPlugin;
import com.smaato.sdk.core.util.fi.Consumer;
import com.smaato.sdk.interstitial.injections.InterstitialModuleInterface;
import com.smaato.sdk.nativead.injections.NativeModuleInterface;
import com.smaato.sdk.rewarded.injections.RewardedAdsModuleInterface;
import com.smaato.sdk.richmedia.mraid.dataprovider.MraidAppOrientation;
import com.smaato.sdk.richmedia.mraid.dataprovider.MraidAudioVolumeLevel;
import com.smaato.sdk.richmedia.mraid.dataprovider.MraidExposureProperties;
import com.smaato.sdk.richmedia.mraid.dataprovider.MraidLocationProperties;
import com.smaato.sdk.richmedia.mraid.dataprovider.MraidOrientationProperties;
import com.smaato.sdk.richmedia.mraid.dataprovider.MraidStateMachineFactory;
import com.smaato.sdk.richmedia.mraid.dataprovider.PlacementType;
import com.smaato.sdk.richmedia.mraid.interactor.MraidInteractor;
import com.smaato.sdk.video.vast.vastplayer.VideoPlayer;
import com.smaato.sdk.video.vast.vastplayer.system.SystemMediaPlayer;

public final class DiRegistryConsumer implements Consumer {
    /**
     * Selects the branch in accept: 0 to 13 each pick a listed case, and any other value, negative
     * ones included, falls to the SystemMediaPlayer call.
     */
    public final int actionId;
    /**
     * Captured value whose required type depends on actionId, for example a BannerModuleInterface
     * for 0 or a PlacementType for 8.
     */
    public final Object obj;

    public DiRegistryConsumer(Object obj, int i) {
        this.actionId = i;
        this.obj = obj;
    }

    @Override
    public final void accept(Object obj) {
        switch (this.actionId) {
            case 0:
                BannerModuleInterface.b((BannerModuleInterface) this.obj, (DiRegistry) obj);
                return;
            case 1:
                CoreModuleInterface.w((CoreModuleInterface) this.obj, (DiRegistry) obj);
                return;
            case 2:
                InterstitialModuleInterface.b((InterstitialModuleInterface) this.obj, (DiRegistry) obj);
                return;
            case 3:
                RewardedAdsModuleInterface.c((RewardedAdsModuleInterface) this.obj, (DiRegistry) obj);
                return;
            case 4:
                // The only case that takes a String as the accepted value rather than a registry
                // or a callback.
                SmaatoSdkViewModel.b((SmaatoSdkViewModel) this.obj, (String) obj);
                return;
            case 5:
                // The roles are swapped here: the stored obj must be the DiRegistry and the
                // accepted value the ViewabilityPlugin.
                DiOMLayer.a((DiRegistry) this.obj, (ViewabilityPlugin) obj);
                return;
            case 6:
                NativeModuleInterface.b((NativeModuleInterface) this.obj, (DiRegistry) obj);
                return;
            case 7:
                // Ids 7 through 13 all store an MRAID property value as obj and take a
                // MraidInteractor.Callback as the accepted value.
                MraidInteractor.b((MraidAppOrientation) this.obj, (MraidInteractor.Callback) obj);
                return;
            case 8:
                MraidInteractor.x((PlacementType) this.obj, (MraidInteractor.Callback) obj);
                return;
            case 9:
                MraidInteractor.u((MraidAudioVolumeLevel) this.obj, (MraidInteractor.Callback) obj);
                return;
            case 10:
                MraidInteractor.q((MraidExposureProperties) this.obj, (MraidInteractor.Callback) obj);
                return;
            case 11:
                MraidInteractor.j((MraidOrientationProperties) this.obj, (MraidInteractor.Callback) obj);
                return;
            case 12:
                MraidInteractor.n((MraidLocationProperties) this.obj, (MraidInteractor.Callback) obj);
                return;
            case 13:
                MraidInteractor.y((MraidStateMachineFactory.State) this.obj, (MraidInteractor.Callback) obj);
                return;
            // Reached for 14 and for every unmatched id, so an out-of-range id is not rejected and
            // works only if obj is a SystemMediaPlayer.
            default:
                SystemMediaPlayer.d((SystemMediaPlayer) this.obj, (VideoPlayer.OnVolumeChangeListener) obj);
                return;
        }
    }
}
