/*
 * Declares one method that parses argument strings against Apache Commons CLI options into a
 * CommandLine, or throws SdkException.
 */
package unnamed;

import org.apache.commons.cli.CommandLine;
import org.apache.commons.cli.Options;

public interface ConnectionFactory {
   CommandLine parse(Options options, String[] arguments, boolean partial) throws SdkException;
}
