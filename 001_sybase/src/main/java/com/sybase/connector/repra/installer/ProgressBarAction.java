package com.sybase.connector.repra.installer;

import com.installshield.util.GenericProgress;
import com.installshield.util.LocalizedStringResolver;
import com.installshield.util.OperationRejectedException;
import com.installshield.wizard.CancelableWizardAction;
import com.installshield.wizard.ProgressRenderer;
import com.installshield.wizard.RunnableWizardBeanState;
import com.installshield.wizard.WizardBeanEvent;
import com.installshield.wizard.WizardUI;
import com.installshield.wizardx.progress.StandardProgressRenderer;
import com.installshield.wizardx.ui.TextDisplayComponent;

import java.awt.Frame;
import java.awt.Image;

public class ProgressBarAction extends CancelableWizardAction
{

    RCThread rcThread = null;
    TextDisplayComponent descText = null;

    private WizardUI ui = null;
    private Frame parentFrame = null;

    private Image[] images = new Image[0];
    private int[] percentages = new int[0];
    private int progressCount = 0;

    public StandardProgressRenderer stdProgressRenderer = new StandardProgressRenderer();


    /**
     * Class constructor.
     */
    public ProgressBarAction()
    {
        super();

        ui = null;
        parentFrame = null;
        images = new Image[0];
        percentages = new int[0];

        // Turn off the cancel button
		setCancelable(false);

		// Set the StandardProgressRenderer as the progress renderer for
		// this wizard action.
        setProgressRenderer(stdProgressRenderer);
    }

    /**
     * Cancelling is not supported; does nothing.
     */
    public void cancel() throws OperationRejectedException
    {
    }

    /**
     * Performs the action.
     */
    public void execute(WizardBeanEvent evt)
    {
        ui = evt.getUserInterface();
        // PROGRESS_DESC must name a key in RepraResource before this action runs.
        String description = LocalizedStringResolver.resolve(
                "com.sybase.connector.repra.installer.RepraResource", System.getProperty("PROGRESS_DESC"));

         try
        {
            // THREAD_CLASS names the worker class, which needs a public no-arg constructor, must
            // implement RCThread and must extend Thread.
            String thDef = System.getProperty("THREAD_CLASS");
             if( thDef == null || thDef.equals(""))
             {
            	 logEvent(this, "err", LocalizedStringResolver.resolve(
                         "com.sybase.connector.repra.installer.RepraResource", "ProgressBarAction.noThread"));
            	 System.setProperty("INSTALLATION", "NO");
                 System.setProperty("REASONS", LocalizedStringResolver.resolve(
                         "com.sybase.connector.repra.installer.RepraResource", "ProgressBarAction.noThread"));
                 return;
             }

            Class genRC = Class.forName( thDef );
            rcThread = (RCThread)genRC.newInstance();

            rcThread.setAction(this);
            ((Thread)rcThread).start();

            // The loop polls once a second until the worker ends; there is no join or timeout.
            while (((Thread)rcThread).isAlive()) {
                //
                // If the wizard action is suspended, set the progress
                // state to suspended and then wait for the resume method
                // to be invoked.
                //

                if (getState().isSuspended()) {
                    getState().setStatusDescription(
                            LocalizedStringResolver.resolve(
                                    "com.sybase.connector.repra.installer.RepraResource",
                                    "ProgressBarAction.suspended"));
                    RunnableWizardBeanState state = getState();
                    synchronized (state) {
                        try {
                            // This waits until resume notifies the state; an interrupt just
                            // resumes polling.
                            state.wait();
                        } catch (InterruptedException ie) {
                        }
                    }
                }

                //
                // Update the GenericProgress instance that is used to set
                // the current progress state. Set the percentComplete to
                // the current progressCount defined in the class. Set the
                // statusDescription to description that is resolved from a
                // string table.
                //
                GenericProgress progress = new GenericProgress();
                // The percentage counts elapsed seconds, not real work, so after 100 seconds it
                // passes 100.
                progress.setPercentComplete(progressCount);
                progress.setStatusDescription(description);
                getState().update(progress);

                //
                // Every second increment the progress count by one while
                // the worker thread is still running.
                //

                synchronized (this) {
                    try {
                        wait(1000);
                        progressCount++;
                    } catch (InterruptedException e) {
                        throw(new Error());
                    }
                }
            }
        }
        catch( Exception e )
        {
            e.printStackTrace();
            logEvent(this, "err", e);
            System.setProperty("INSTALLATION", "NO");
            System.setProperty("REASONS", e.getMessage());
        }
    }

    /**
     * Returns a StandardProgressRenderer as the progress renderer.
     */
    public ProgressRenderer getProgressRendererImpl(Class type) {
        return stdProgressRenderer;
    }

    /**
     * Resumes the action.
     */
    public void resume()
    {
        super.resume();
    }

    private boolean retrieveImages() {
        return false;
    }

    /**
     * Suspends the action.
     */
    public void suspend() throws OperationRejectedException
    {
        super.suspend();
    }


  	/**
  	 * Show a localized message to the user.
  	 */
  	public void showLocalizedMsg( String titRes, String msgRes ) {
          try  {
              String title = LocalizedStringResolver.resolve( "com.sybase.connector.repra.installer.RepraResource", titRes);
              String message = LocalizedStringResolver.resolve( "com.sybase.connector.repra.installer.RepraResource", msgRes);

  		      getWizard().getServices().displayUserMessage(title, message, 1);

          } catch( Exception e ) {
              throw new Error();
          }
      }

}
