package image

/**
 * The consent layers' image downloader, created once on first use (ComplianceWrapper's
 * imageDownloader); the views fetch their images through UCImageView.fetchImage.
 */
class ImageDownloader
