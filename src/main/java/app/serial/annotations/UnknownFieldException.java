package app.serial.annotations;

import net.jalvovia.HttpArgumentException;

public class UnknownFieldException extends HttpArgumentException {
   /**
    * Builds the message from fixed text and the unrecognized field index.
    */
   public UnknownFieldException(int index) {
      super(android.support.v4.media.c_2.k(index, "An unknown field for index "));
   }

   public UnknownFieldException(String message) {
      super(message);
   }
}
