// Stand-in for the Android side of the in_app_review Flutter plugin: the review flow's holder of
// the ReviewInfo that requestReviewFlow stores for the later launch.
package review

import com.google.android.play.core.review.ReviewInfo

class ReviewFlowHandler {
    @JvmField
    var reviewInfo: ReviewInfo? = null
}
