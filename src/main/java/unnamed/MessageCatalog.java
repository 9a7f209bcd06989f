/*
 * Resolves message texts by id through one shared catalog that is created on first use.
 */
package unnamed;

import org.eclipse.paho.client.mqttv3.internal.ExceptionHelper;

public abstract class MessageCatalog {
   public static MessageCatalog catalog;

   public abstract String lookupMessage(int id);

   /**
    * On the first call it instantiates ec0 if java.util.ResourceBundle exists, and otherwise
    * Paho's MIDPCatalog. If instantiation throws, the call returns an empty string and catalog
    * stays null, so the next call tries again.
    */
   public static final String getMessage(int id) {
      String msg = "";
      if (catalog == null) {
         try {
            if (ExceptionHelper.isClassAvailable("java.util.ResourceBundle")) {
               catalog = (MessageCatalog)Class.forName("ec0").newInstance();
            } else if (ExceptionHelper.isClassAvailable("org.eclipse.paho.client.mqttv3.internal.MIDPCatalog")) {
               catalog = (MessageCatalog)Class.forName("org.eclipse.paho.client.mqttv3.internal.MIDPCatalog").newInstance();
            }
         } catch (Exception e) {
            return msg;
         }
      }

      msg = catalog.lookupMessage(id);
      return msg;
   }
}
