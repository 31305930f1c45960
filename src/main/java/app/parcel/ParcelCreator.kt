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
 * The kind value picks both the type built in createFromParcel and the element type in newArray,
 * so a new kind needs a matching branch in each; any unlisted kind falls to WrappedParcelable.
 */
class ParcelCreator(val kind:Int) : Parcelable.Creator<Any> {
    override fun createFromParcel(parcel: Parcel): Any? {
        when (kind) {
            0 -> {
                // The returned value is the position where this object's data ends; fields are
                // read until the parcel reaches it.
                val headerSize = SafeParcelReader.validateObjectHeader(parcel)
                var bundle: Bundle? = null
                while (parcel.dataPosition() < headerSize) {
                    val header = SafeParcelReader.readHeader(parcel)
                    when (SafeParcelReader.getFieldId(header)) {
                        // Only field 2 is kept; other field ids are skipped by their recorded
                        // size, so unexpected fields do not shift later reads.
                        2 -> bundle = SafeParcelReader.createBundle(parcel, header)
                        else -> SafeParcelReader.skipUnknownField(parcel, header)
                    }
                }
                // Throws if reading stopped anywhere other than exactly at the end position.
                SafeParcelReader.ensureAtEnd(parcel, headerSize)
                // If field 2 never appeared, the message is built with a null bundle.
                return RemoteMessage(bundle)
            }
            
            1 -> return Counter(parcel)
            2 -> return Trace(parcel, false)
            3 -> return MediaBrowserCompat.MediaItem(parcel)
            4 -> {
                (MediaDescription.CREATOR.createFromParcel(parcel) as MediaDescription?)?.let { mediaDescriptionObj ->
                    val mediaId = android.support.v4.media.f.g(mediaDescriptionObj)
                    val title = android.support.v4.media.f.i(mediaDescriptionObj)
                    val subtitle = android.support.v4.media.f.h(mediaDescriptionObj)
                    val description = android.support.v4.media.f.c(mediaDescriptionObj)
                    val iconBitmap = android.support.v4.media.f.e(mediaDescriptionObj)
                    val iconUri = android.support.v4.media.f.f(mediaDescriptionObj)
                    var extras: Bundle? = android.support.v4.media.f.d(mediaDescriptionObj)
                    if (extras != null) {
                        extras = android.support.v4.media.session.h.b(extras)
                    }
                    // A media URI stored in the extras takes precedence and is stripped from them
                    var mediaUriFromExtras: Uri? = null
                    if (extras != null) {
                        mediaUriFromExtras = extras.getParcelable<Uri>("android.support.v4.media.description.MEDIA_URI")
                        if (mediaUriFromExtras != null) {
                            // A bundle holding only the URI and the null-bundle marker had no real
                            // extras, so extras become null rather than an empty bundle.
                            if (extras.containsKey("android.support.v4.media.description.NULL_BUNDLE_FLAG")
                                    && extras.size() == 2) {
                                extras = null
                            } else {
                                extras.remove("android.support.v4.media.description.MEDIA_URI")
                                extras.remove("android.support.v4.media.description.NULL_BUNDLE_FLAG")
                            }
                        }
                    }
                    // Used only when the extras held no URI.
                    val mediaUri = mediaUriFromExtras ?: android.support.v4.media.g_2.a(mediaDescriptionObj)
                    return MediaDescriptionCompat(mediaId, title, subtitle, description, iconBitmap, iconUri,
                            extras, mediaUri).also { it.j = mediaDescriptionObj }
                }
            }
            
            5 -> return MediaMetadataCompat(parcel)
            // Reads must follow the writer's order: an int, then a float.
            6 -> return RatingCompat(parcel.readInt(), parcel.readFloat())
            7 -> return PerfSession(parcel)
            8 -> return AccessToken(parcel)
            9 -> return AuthenticationToken(parcel)
            10 -> return AuthenticationTokenClaims(parcel)
            11 -> return AuthenticationTokenHeader(parcel)
            // Three ints then four strings, in the writer's order; the remaining constructor
            // arguments are fixed and never read from the parcel.
            12 -> return FacebookRequestError(
                    parcel.readInt(), parcel.readInt(), parcel.readInt(), parcel.readString(),
                    parcel.readString(), parcel.readString(), parcel.readString(), null, null, false
            )
            13 -> return GraphRequest.ParcelableResourceWithMimeType<Parcelable>(parcel)
            14 -> return Profile(parcel)
            15 -> {
                // A null binder leaves the receiver's callback null. Within the same process the
                // binder returns the local callback directly; otherwise the remote binder is
                // wrapped in a proxy (IResultReceiver.Stub.asInterface, inside the library's CREATOR).
                return ResultReceiver.CREATOR.createFromParcel(parcel)
            }
            
            // Two longs, read in the order they were written.
            16 -> return Timer(parcel.readLong(), parcel.readLong())
            17 -> return DrmInitData(parcel)
            else -> return WrappedParcelable(parcel)
        }
        
        // Reached only by kind 4, when the framework description reads as null.
        return null
    }
    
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
        13 -> arrayOfNulls<GraphRequest.ParcelableResourceWithMimeType<*>>(size)
        14 -> arrayOfNulls<Profile>(size)
        15 -> arrayOfNulls<ResultReceiver>(size)
        16 -> arrayOfNulls<Timer>(size)
        17 -> arrayOfNulls<DrmInitData>(size)
        else -> arrayOfNulls<WrappedParcelable>(size)
    }
}
