/*
 * Rebuilds one of several object types from a Parcel, with the type chosen by the kind fixed at
 * construction. Kinds 0 through 17 each select one type, and any other kind falls back to
 * WrappedParcelable. Most kinds delegate to the type's own CREATOR or Parcel constructor; kind 0
 * walks a SafeParcel-framed payload by hand, and kind 16 reads two longs. createFromParcel and
 * newArray switch on the same kind, so for each kind the array type matches the object type
 * returned.
 */
package app.parcel

import android.media.MediaDescription
import android.net.Uri
import android.os.Bundle
import android.os.Parcel
import android.os.Parcelable
import android.support.v4.media.MediaBrowserCompat
import android.support.v4.media.MediaDescriptionCompat
import android.support.v4.media.MediaMetadataCompat
import android.support.v4.media.RatingCompat
import android.support.v4.os.ResultReceiver

import com.facebook.AccessToken
import com.facebook.AuthenticationToken
import com.facebook.AuthenticationTokenClaims
import com.facebook.AuthenticationTokenHeader
import com.facebook.FacebookRequestError
import com.facebook.GraphRequest
import com.facebook.Profile
import com.facebook.ads.internal.util.parcelable.WrappedParcelable
import com.google.android.exoplayer2.drm.DrmInitData
import com.google.android.gms.common.internal.safeparcel.SafeParcelReader
import com.google.firebase.messaging.RemoteMessage
import com.google.firebase.perf.metrics.Counter
import com.google.firebase.perf.metrics.Trace
import com.google.firebase.perf.session.PerfSession
import com.google.firebase.perf.util.Timer


/**
 * One instance serves one type. Reading starts at the parcel's current position, so the kind must
 * match how the object was written.
 */
class ParcelCreator(val kind:Int) : Parcelable.Creator<Any> {
    override fun createFromParcel(parcel: Parcel): Any? {
        when (kind) {
            0 -> {
                // validateObjectHeader reads the object header and returns the position where its
                // payload ends. Fields are then read until dataPosition reaches that end.
                val headerSize = SafeParcelReader.validateObjectHeader(parcel)
                var bundle: Bundle? = null
                while (parcel.dataPosition() < headerSize) {
                    val header = SafeParcelReader.readHeader(parcel)
                    // Only field id 2 is used, as the message bundle. Every other field is skipped
                    // by its encoded size, so unknown fields are tolerated. If field 2 is absent,
                    // the RemoteMessage gets a null bundle.
                    when (SafeParcelReader.getFieldId(header)) {
                        2 -> bundle = SafeParcelReader.createBundle(parcel, header)
                        else -> SafeParcelReader.skipUnknownField(parcel, header)
                    }
                }
                // ensureAtEnd checks that reading stopped exactly at the payload end and throws if
                // it did not.
                SafeParcelReader.ensureAtEnd(parcel, headerSize)
                return RemoteMessage(bundle)
            }
            
            1 -> return Counter(parcel)
            2 -> return Trace(parcel, false)
            3 -> return MediaBrowserCompat.MediaItem.CREATOR.createFromParcel(parcel)
            4 -> {
                (MediaDescription.CREATOR.createFromParcel(parcel) as MediaDescription?)?.let { mediaDescriptionObj ->
                    // The library's conversion: ids, texts, icon and extras, with a media URI
                    // stored in the extras taking precedence and stripped from them.
                    return MediaDescriptionCompat.fromMediaDescription(mediaDescriptionObj)
                }
            }
            
            5 -> return MediaMetadataCompat.CREATOR.createFromParcel(parcel)
            6 -> return RatingCompat.CREATOR.createFromParcel(parcel)
            7 -> return PerfSession(parcel)
            8 -> return AccessToken.CREATOR.createFromParcel(parcel)
            9 -> return AuthenticationToken.CREATOR.createFromParcel(parcel)
            10 -> return AuthenticationTokenClaims.CREATOR.createFromParcel(parcel)
            11 -> return AuthenticationTokenHeader.CREATOR.createFromParcel(parcel)
            // Three ints then four strings, in the writer's order (the library's CREATOR reads them).
            12 -> return FacebookRequestError.CREATOR.createFromParcel(parcel)
            13 -> return GraphRequest.ParcelableResourceWithMimeType.CREATOR.createFromParcel(parcel)
            14 -> return Profile.CREATOR.createFromParcel(parcel)
            15 -> {
                // A null binder leaves the receiver's callback null. Within the same process the
                // binder returns the local callback directly; otherwise the remote binder is
                // wrapped in a proxy (IResultReceiver.Stub.asInterface, inside the library's CREATOR).
                return ResultReceiver.CREATOR.createFromParcel(parcel)
            }
            
            // The two longs are read in order and passed positionally to Timer, so the writer must
            // emit them in that same order.
            16 -> return Timer(parcel.readLong(), parcel.readLong())
            17 -> return DrmInitData.CREATOR.createFromParcel(parcel)
            else -> return WrappedParcelable(parcel)
        }
        
        // Reached only by kind 4 when the platform creator yields null, since every other branch
        // returns directly.
        return null
    }
    
    /**
     * newArray gives a null-filled array of the requested size. For kinds outside 0 to 17 its
     * element type is WrappedParcelable.
     */
    override fun newArray(size: Int):Array<out Any?> = when (kind) {
        0 -> arrayOfNulls<RemoteMessage>(size)
        1 -> arrayOfNulls<Counter>(size)
        2 -> arrayOfNulls<Trace>(size)
        3 -> arrayOfNulls<MediaBrowserCompat.MediaItem>(size)
        4 -> arrayOfNulls<MediaDescriptionCompat>(size)
        5 -> arrayOfNulls<MediaMetadataCompat>(size)
        6 -> arrayOfNulls<RatingCompat>(size)
        7 -> arrayOfNulls<PerfSession>(size)
        8 -> arrayOfNulls<AccessToken>(size)
        9 -> arrayOfNulls<AuthenticationToken>(size)
        10 -> arrayOfNulls<AuthenticationTokenClaims>(size)
        11 -> arrayOfNulls<AuthenticationTokenHeader>(size)
        12 -> arrayOfNulls<FacebookRequestError>(size)
        // The star projection is needed because ParcelableResourceWithMimeType is generic, and
        // arrays cannot carry a concrete type argument.
        13 -> arrayOfNulls<GraphRequest.ParcelableResourceWithMimeType<*>>(size)
        14 -> arrayOfNulls<Profile>(size)
        15 -> arrayOfNulls<ResultReceiver>(size)
        16 -> arrayOfNulls<Timer>(size)
        17 -> arrayOfNulls<DrmInitData>(size)
        else -> arrayOfNulls<WrappedParcelable>(size)
    }
}
