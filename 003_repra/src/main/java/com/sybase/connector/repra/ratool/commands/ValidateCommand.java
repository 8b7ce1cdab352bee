/*
 * Implements the validate command, which checks a connection's properties. With one argument the
 * client validates the connection by name. With a second argument that file's properties are
 * loaded, checked locally by isValidConnProp, and sent to the client along with the name. A failed
 * local check, a missing argument, or an unexpected result only logs an error and returns. A
 * failure code or an RaException sets _commandStatus to FAIL_STATUS, while success and warning are
 * just logged.
 */
package com.sybase.connector.repra.ratool.commands;

import com.sybase.connector.repra.ratool.BaseCommand;
import com.sybase.connector.repra.ratool.RTContext;
import com.sybase.connector.repra.ratool.RTResourceManager;
import com.sybase.connector.repra.util.RaClientUtil;
import com.sybase.connector.repra.util.RaException;
import com.sybase.connector.repra.util.RaStatus;
import com.sybase.connector.repra.util.RaUtils;
import com.sybase.connector.repra.util.RepraPropertyUtil;

import java.util.Properties;

/**
 * Validate command for checking if the connection properties are acceptable
 * 
 * @see BaseCommand
 */
public class ValidateCommand extends BaseCommand
{

    /**
     * Static resource manager for this class. It supplies messages, including the separate
     * local-check failure text.
     */
    private static RTResourceManager   _resources   = new RTResourceManager(ValidateCommand.class);

    public ValidateCommand()
    {
        super();
    }

    /**
     * {@inheritDoc}
     */
    public String getName()
    {
        return _resources.getString("validate.Name");
    }

    /**
     * {@inheritDoc}
     */
    public String getDescription()
    {
        return _resources.getString("validate.Desc");
    }

    /**
     * {@inheritDoc}
     */
    public String getUsage()
    {
        return _resources.getString("validate.Usage");
    }

    /**
     * {@inheritDoc}
     */
    public boolean isHidden()
    {
        return false;
    }

    /**
     * {@inheritDoc}
     */
    public void run() throws Exception
    {
        RaStatus raS;
        String connName, propFileName;
        Properties props;
        // The connection name is required. Without it, nothing is loaded and the client is not
        // called.
        if (_args.size() == 0)
        {
            _log.error("RaCommand[ERROR]:  " + _resources.getString("wrong.argument"));
            return;
        }
        // obtain the connection name
        connName = (String) _args.elementAt(0);

        // Only RaException is caught. Exceptions from casts or property loading that are not
        // RaException propagate out of run().
        try
        {
            RTContext context = (RTContext) getBaseRTContext();
            RaClientUtil raClient = context.getRaClient();
            // returnObj's type is RaStatus
            Object returnObj;
            // More than one argument means the second is a properties file name. Any arguments
            // past the second are ignored.
            if (_args.size() > 1)
            {
                // obtains second parameter as properties filename
                propFileName = (String) _args.elementAt(1);
                // load properties from properties filename
                props = getConfigProp(propFileName);
                // The debug line logs the result of RepraPropertyUtil.encProperties(props) rather
                // than props itself.
                _log.debug("RaCommand[DEBUG]:  " + "validate: connName = " + connName + "props= "
                    + RepraPropertyUtil.encProperties(props).toString());
                // The local check runs before any client call. If it rejects the properties, the
                // method returns without contacting the client or setting FAIL_STATUS.
                if (!isValidConnProp(props))
                {
                    _log.error("RaCommand[ERROR]:  "
                        + _resources.getString("validate.status.fail.2"));
                    return;
                }
                // The name and the file-loaded properties are passed together to the client.
                returnObj = raClient.validateConnection(connName, props);
            }
            else
            {
                _log.debug("RaCommand[DEBUG]:  " + "validate: connName = " + connName);
                // With only a name, the client call receives no properties from this command.
                returnObj = raClient.validateConnection(connName);
            }
            // A null or non-RaStatus result is reported as unknown and does not mark failure.
            if (returnObj == null || !(returnObj instanceof RaStatus))
            {
                _log.error("RaCommand[ERROR]:  " + _resources.getString("status.unknown"));
                return;
            }
            raS = (RaStatus) returnObj;
            _log.debug("RaCommand[DEBUG]:  " + "raStatus Object = " + raS.toString());

            // Any code other than success, warning or failure produces no output.
            if (raS.getCode() == RaUtils.RA_RESULT_SUCCESS)
            {
                _log.info("RaCommand[INFO]:  " + "Connection '" + connName + "'"
                    + _resources.getString("validate.status.success"));

            }
            else if (raS.getCode() == RaUtils.RA_RESULT_WARNING)
            {
                // The warning is logged at info level with a WARN tag.
                _log.info("RaCommand[WARN]:  " + raS.getMessage());
            }
            else if (raS.getCode() == RaUtils.RA_RESULT_FAILURE)
            {
                _log.error("RaCommand[ERROR]:  " + raS.getMessage());
                // Only the failure code, of the three, marks the command failed.
                _commandStatus = FAIL_STATUS;
            }
        }

        catch (RaException rae)
        {
            // The exception message is appended to the general validate-failure text, which is
            // distinct from the local-check text.
            _log.error("RaCommand[ERROR]:  " + _resources.getString("validate.status.fail")
                + rae.getMessage());
            _commandStatus = FAIL_STATUS;
        }
    }
}
