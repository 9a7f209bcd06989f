package unnamed;

public interface ConnectionFactory {
   /**
    * Parses arguments into a command line; may throw SdkException.
    */
   CommandLine parse(ConnectionOptions options, String[] arguments, boolean partial) throws SdkException;
}
