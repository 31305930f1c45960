/*
 * Argument exception for an unrecognized field, built from either a field index or a full message.
 */
package app.serial.annotations;

import net.jalvovia.HttpArgumentException;

public class UnknownFieldException extends HttpArgumentException {
   public UnknownFieldException(int index) {
      // For example, index 5 gives the message "An unknown field for index 5".
      super("An unknown field for index " + index);
   }

   public UnknownFieldException(String message) {
      super(message);
   }
}
