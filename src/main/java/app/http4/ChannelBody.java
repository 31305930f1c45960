/*
 * Body whose content is read from a Ktor ByteReadChannel.
 */
package app.http4;

import io.ktor.utils.io.ByteReadChannel;

public abstract class ChannelBody extends Body{
     public abstract ByteReadChannel getChannel();
}
