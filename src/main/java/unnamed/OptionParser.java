package unnamed;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Enumeration;
import java.util.List;
import java.util.ListIterator;
import java.util.Properties;
import org.apache.commons.cli.CommandLine;
import org.apache.commons.cli.MissingArgumentException;
import org.apache.commons.cli.MissingOptionException;
import org.apache.commons.cli.Option;
import org.apache.commons.cli.OptionGroup;
import org.apache.commons.cli.Options;
import org.apache.commons.cli.UnrecognizedOptionException;

/**
 * Subclasses supply flatten, which splits raw arguments into tokens. Each parse keeps its state in
 * the public fields options, requiredOptions and commandLine, so one instance serves one parse at
 * a time.
 */
public abstract class OptionParser
        implements ConnectionFactory
{
    /** holder for the known options */
    public Options options;
    /** holder for the required options */
    public List requiredOptions;
    /** the command-line to return */
    public CommandLine commandLine;
    //--------------------------------------------------------------------------------
    public abstract String[] flatten(final Options options, final String[] arguments, final boolean stopAtNonOption);
    //--------------------------------------------------------------------------------
    /**
     * @throws SdkException if there are any problems encountered
     *                      while parsing the command line arguments.
     */
    @Override
    public CommandLine createConnection(final Options opts,
                                        final String[] arguments,
                                        final boolean stopAtNonOption)
            throws
            SdkException
    {
        // No properties are applied when parsing through this entry point.
        return parseWithProperties(opts, arguments, null,
                stopAtNonOption);
    }
    //--------------------------------------------------------------------------------
    /**
     * Sanity check for {@code required} options and option groups.
     * @throws MissingOptionException if any of the required Options have
     *                                not been selected.
     */
    public void checkRequiredOptions()
            throws MissingOptionException
    {
        // handleOption removes each option key and group as it is seen, so anything left here was
        // required but never given.
        if(!getRequiredOptions().isEmpty())
        {
            throw new MissingOptionException(getRequiredOptions());
        }
    }
    //--------------------------------------------------------------------------------
    /**
     * @return the known options
     */
    public Options getOptions()
    {
        return options;
    }
    //--------------------------------------------------------------------------------
    /**
     * @return the required options
     */
    public List getRequiredOptions()
    {
        return requiredOptions;
    }
    //--------------------------------------------------------------------------------
    /**
     * <p>Parse the arguments according to the specified options and
     * properties.</p>
     *
     * @param opts        the specified Options
     * @param arguments   the command line arguments
     * @param properties  command line option name-value pairs
     * @param stopAtNonOption if {@code true} an unrecognized
     *                        argument stops the parsing and the remaining arguments are added to the
     * {@link CommandLine}s args list. If {@code false} an
     * unrecognized argument triggers an UnrecognizedOptionException.
     *
     * @return the parsed command line
     *
     * @throws SdkException if there are any problems encountered
     *                      while parsing the command line tokens.
     */
    public CommandLine parseWithProperties(final Options opts,
                                           final String[] arguments,
                                           final Properties properties,
                                           final boolean stopAtNonOption)
            throws
            SdkException
    {
        // Values left on the registered Option objects by an earlier parse are cleared first,
        // because handleProperties adds values to those objects directly.
        for(Option o : (List<Option>) opts.getOptionList() )
        {
            o.clearValues();
        }
        // This also rebuilds the required list for this parse.
        setOptions(opts);
        commandLine = new CommandLine();
        boolean eatTheRest = false;

        String[] argArray = arguments;
        // A null argument array is parsed as an empty one, so only properties and the required
        // check apply.
        if(arguments == null){
            argArray = new String[0];
        }
        // The iterator is shared with handleOption and processArgs. They consume an option's
        // values from it and may step back one token.
        final ListIterator iterator = Arrays.asList(flatten(getOptions(), argArray,
                stopAtNonOption)).listIterator();

        while(iterator.hasNext())
        {
            final String token = (String) iterator.next();
            /*
             * handle the "--" case
             */
            if("--".equals(token))
            {
                // "--" ends option parsing; every later token becomes an argument.
                eatTheRest = true;
            }
            /*
             * handle the "-" case
             */
            else if("-".equals(token))
            {
                // A lone "-" is an ordinary argument, unless stopAtNonOption makes everything from
                // here on an argument.
                if(stopAtNonOption)
                {
                    eatTheRest = true;
                }
                else
                {
                    commandLine.addArg(token);
                }
            }
            /*
             * single or double -dash
             */
            else if(token.startsWith("-"))
            {
                // With stopAtNonOption, an unknown dash token becomes the first argument and stops
                // option parsing. Otherwise handleOption rejects it with
                // UnrecognizedOptionException.
                if(stopAtNonOption && !getOptions().hasOption(token))
                {
                    eatTheRest = true;
                    commandLine.addArg(token);
                }
                else
                {
                    handleOption(token, iterator);
                }
            }
            /*
             * arguments
             */
            else
            {
                // The first plain argument also ends option parsing when stopAtNonOption is set.
                commandLine.addArg(token);
                if(stopAtNonOption)
                {
                    eatTheRest = true;
                }
            }
            if(eatTheRest)
            {
                // Drains every remaining token. Each further "--" is dropped, not only the first.
                while(iterator.hasNext())
                {
                    final String str = (String) iterator.next();
                    if(!"--".equals(str))
                    {
                        commandLine.addArg(str);
                    }
                }
            }
        }

        // Properties are applied after the command line, so they never override an option given as
        // an argument.
        handleProperties(properties);
        // handleProperties does not touch the required list, so a required option supplied only as
        // a property still fails here.
        checkRequiredOptions();
        return commandLine;
    }
    //--------------------------------------------------------------------------------
    /**
     * Reads the argument values for the supplied <code>option</code>
     * from <code>iter</code> and adds them to the option.
     *
     * @param opt the option instance being processed
     * @param iter the iterator over the flattened command line arguments
     *
     * @throws SdkException if there is an argument required, but missing
     *                      from the iterator
     */
    public void processArgs(final Option opt,
                            final ListIterator iter)
            throws
            SdkException
    {
        // loop until an option is found
        while(iter.hasNext())
        {
            String str = (String) iter.next();
            // found an Option, not an argument
            if(getOptions().hasOption(str) && str.startsWith("-"))
            {
                // A known option token ends the value list. Stepping back leaves it for the main
                // loop.
                iter.previous();
                break;
            }

            // add the value; stop at the first value the option rejects
            try
            {
                // Tokens that are not known options, such as "-5", are taken as values.
                opt.addValue(OptionUtil.normalizeArgument(str));
            }
            catch(RuntimeException exp)
            {
                // A value the option rejects is put back and handled by the main loop as a
                // separate token.
                iter.previous();
                break;
            }
        }
        // a required argument was not found

        if(opt.getValues() == null && !opt.hasOptionalArg())
        {
            // Thrown only when no value was taken at all and the argument is not optional.
            throw new MissingArgumentException(opt);
        }
    }
    //--------------------------------------------------------------------------------
    /**
     * Handles an option token such as -L, --L or -opt.
     *
     * @param token the command line token to handle
     * @param iterator the iterator over the remaining tokens
     *
     * @throws SdkException if the option is unknown or its argument is missing
     */
    public void handleOption(final String token,
                             final ListIterator iterator)
            throws
            SdkException
    {
        // the token must name a known option
        if(!getOptions().hasOption(token))
        {
            // Reached only when stopAtNonOption is false, or for the "-" path in the main loop.
            throw new UnrecognizedOptionException("Unrecognized option: " + token, token);
        }
        // A clone of the registered option receives the values and is the instance added to the
        // command line.
        final Option option = (Option) getOptions().getOption(token).clone();
        if(option.isRequired())
        {
            // The required list holds option keys as well as OptionGroup objects, hence removal by
            // key here and by group below.
            getRequiredOptions().remove(option.getKey());
        }

        if(getOptions().getOptionGroup(option) != null)
        {
            final OptionGroup group = getOptions().getOptionGroup(option);
            if(group.isRequired())
            {
                getRequiredOptions().remove(group);
            }
            // Records this option as the group's choice.
            group.setSelected(option);
        }


        if(option.hasArg())
        {
            processArgs(option, iterator);
        }

        // Added only after its values are read, so the command line holds the complete option.
        commandLine.addOption(option);
    }
    //--------------------------------------------------------------------------------
    /**
     * Sets the values of Options using the values in <code>properties</code>.
     *
     * @param properties The value properties to be processed.
     */
    public void handleProperties(final Properties properties)
    {
        // A null Properties means nothing to apply.
        if(properties == null)
        {
            return;
        }

        for(Enumeration e = properties.propertyNames(); e.hasMoreElements();)
        {
            final String option = e.nextElement().toString();

            // Property names already set on the command line are skipped, so arguments win.
            if(!commandLine.hasOption(option) && getOptions().hasOption(option))
            {
                Option opt = getOptions().getOption(option);

                // get the value from the properties instance
                final String value = properties.getProperty(option);

                // An option that takes an argument gets the property value. A flag is added only
                // for "yes", "true" or "1", ignoring case.
                if(opt.hasArg())
                {
                    // A value is set only if the option holds none yet.
                    if((opt.getValues() == null) ||
                            (opt.getValues().length == 0))
                    {
                        try
                        {
                            opt.addValue(value);
                        }
                        catch(RuntimeException exp)
                        {
                            // a value the option rejects is ignored
                        }
                    }
                }
                else if(!("yes".equalsIgnoreCase(value) || "true".equalsIgnoreCase(value) || "1".equalsIgnoreCase(value)))
                {
                    // if the value is not yes, true or 1 then don't add the
                    // option to the CommandLine
                    continue;
                }

                // An argument option is added even if its value was rejected above.
                commandLine.addOption(opt);
            }
        }
    }
    //--------------------------------------------------------------------------------
    /**
     * Sets the options to parse against and resets the required options.
     *
     * @param opts the known options
     */
    public void setOptions(final Options opts)
    {
        this.options = opts;
        // The required list is copied so that removing entries during a parse leaves the list in
        // opts unchanged.
        this.requiredOptions = new ArrayList(opts.getRequiredOptions());
    }
    //--------------------------------------------------------------------------------
}
