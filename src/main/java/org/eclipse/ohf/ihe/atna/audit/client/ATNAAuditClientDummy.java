/*
 * Turns audit requests for queries, PHI import and export, actor start and stop, patient record
 * access and user login or logout into ATNA message objects, and hands each one to the agent's
 * audit channel. Every typed audit method follows the same path: stamp the event with
 * TimeStamp.generateUTCDateTime(), build the matching message, then call
 * AtnaAgentFactory.getAtnaAgent().getAudit().eventTriggered with it. Construction can fail in
 * three ways; each is logged at fatal level and rethrown wrapped in ATNAAuditClientException, so a
 * failed build ends the method before anything is sent. The untyped audit method is the one
 * exception, and only writes an info log line. The class keeps no instance state, and the static
 * logger is the only member shared between calls.
 */
package org.eclipse.ohf.ihe.atna.audit.client;

import javax.xml.parsers.FactoryConfigurationError;
import javax.xml.parsers.ParserConfigurationException;

import org.apache.log4j.Logger;
import org.eclipse.ohf.ihe.atna.agent.AtnaAgentFactory;
import org.eclipse.ohf.ihe.atna.audit.ATNAException;
import org.eclipse.ohf.ihe.atna.audit.messages.ActorStartMessage;
import org.eclipse.ohf.ihe.atna.audit.messages.ActorStopMessage;
import org.eclipse.ohf.ihe.atna.audit.messages.ExportMessage;
import org.eclipse.ohf.ihe.atna.audit.messages.ImportMessage;
import org.eclipse.ohf.ihe.atna.audit.messages.PatientRecordMessage;
import org.eclipse.ohf.ihe.atna.audit.messages.QueryMessage;
import org.eclipse.ohf.ihe.atna.audit.messages.UserAuthenticationMessage;
import org.eclipse.ohf.ihe.atna.audit.util.TimeStamp;

/**
 * Audit client that builds the ATNA audit messages and hands them to the
 * ATNA agent. The plain audit call only writes a log line.
 */
public class ATNAAuditClientDummy implements ATNAAuditClient {

   /**
    * One logger for the whole class, shared by every instance. It receives the info line from
    * audit, the fatal lines on build failures and the debug lines written before each send.
    */
   private static Logger logger = Logger.getLogger(ATNAAuditClientDummy.class);

   /**
    * Sets no fields, since the class declares none. The agent is looked up through
    * AtnaAgentFactory on every send instead of being held here.
    */
   public ATNAAuditClientDummy() {
      super();
   }

   /**
    * Builds no message and contacts no agent. The three values are joined into one info line, so
    * outcome 0, user "u" and payload "p" give "AUDIT: 0, u, p". Null strings print as "null"
    * through concatenation, and nothing is thrown.
    */
   public void audit(int eventOutcome, String initiatingUser,
			String transactionPayload) {
	   logger.info("AUDIT: "+eventOutcome+", "+initiatingUser+", "+transactionPayload);
	      
   }
   
  

   /**
    * Builds a QueryMessage from the caller's values and sends it. The timestamp is taken when the
    * message is built, not when the query ran. initiatingUser fills both the third and the seventh
    * constructor arguments, and null fills the fourth and sixth.
    */
   public void auditQueryEvent(int eventOutcome,
                               String initiatingUser,
                               String registryID,
                               String queryText) throws ATNAAuditClientException {
      // Starts as null and is read only after the try block. Control leaves that block either with
      // the variable assigned or by throwing.
      QueryMessage qMessage = null;
      // Create the Message Content that needs to be populated and sent before
      // it is sent.

      try {
         // Audit Message needs to have all the Attributes in
         // valid format before we create the Message instance
         qMessage = new QueryMessage(
            TimeStamp.generateUTCDateTime(),
            eventOutcome,
            initiatingUser,
            null,
            registryID,
            null,
            initiatingUser,
            queryText);
      } catch (ParserConfigurationException e) {
         // Logs at fatal before wrapping, so the cause is recorded even if the caller discards the
         // thrown exception.
         logger.fatal("Unable to produce audit message. ParserConfigurationException",
            e);
         // Wraps the checked parser exception in the client's own type and keeps it as the cause.
         // Callers then handle one checked type for every build failure.
         throw new ATNAAuditClientException(
            "Unable to produce audit message. ParserConfigurationException",
            e);
      } catch (FactoryConfigurationError e) {
         // FactoryConfigurationError is an Error, not an Exception, so it needs its own catch.
         // Here it becomes a checked ATNAAuditClientException instead of propagating as an Error.
         logger.fatal("Unable to produce audit message. FactoryConfigurationError",
            e);
         throw new ATNAAuditClientException(
            "Unable to produce audit message. FactoryConfigurationError",
            e);
      } catch (ATNAException e) {
         // ATNAException comes from the message constructor. Like the other two cases, it ends the
         // method before the send step.
         logger.fatal("Unable to produce audit message. ATNAException",
            e);
         throw new ATNAAuditClientException(
            "Unable to produce audit message. ATNAException",
            e);
      }
      // Reached only when qMessage was built. Nothing thrown by the send call below is caught in
      // this method, so such failures reach the caller directly.
      if (logger.isDebugEnabled())
         logger.debug("Sending QueryEvent Audit message.");
      // Send the Message to into the Audit Channel to the destination.
      AtnaAgentFactory.getAtnaAgent().getAudit().eventTriggered(qMessage);

   }

   /**
    * Same build-then-send path as auditQueryEvent, but with an ImportMessage. patientId is an
    * array passed through unchanged, and its length and contents are not checked here.
    */
   public void auditPHIImportEvent(int eventOutcome,
                                   String initiatingUser,
                                   String dataSourceId,
                                   String[] patientId,
                                   String importedData) throws ATNAAuditClientException {

      // Null until the constructor succeeds. Every catch below throws, so the send step never runs
      // with this still null.
      ImportMessage iMessage = null;

      try {
         // Audit Message needs to have all the Attributes in
         // valid format before we create the Message instance
         iMessage = new ImportMessage(
            TimeStamp.generateUTCDateTime(),
            eventOutcome,
            initiatingUser,
            dataSourceId,
            patientId,
            importedData);
      } catch (ParserConfigurationException e) {
         // The fatal text and the wrapped message are the same literal, so the log line and the
         // exception text match.
         logger.fatal("Unable to produce audit message. ParserConfigurationException",
            e);
         throw new ATNAAuditClientException(
            "Unable to produce audit message. ParserConfigurationException",
            e);
      } catch (FactoryConfigurationError e) {
         // Error-to-exception conversion as in the query method. A misconfigured XML factory
         // surfaces as ATNAAuditClientException.
         logger.fatal("Unable to produce audit message. FactoryConfigurationError",
            e);
         throw new ATNAAuditClientException(
            "Unable to produce audit message. FactoryConfigurationError",
            e);
      } catch (ATNAException e) {
         logger.fatal("Unable to produce audit message. ATNAException",
            e);
         throw new ATNAAuditClientException(
            "Unable to produce audit message. ATNAException",
            e);
      }

      // The debug line and the send run only after a successful build. The isDebugEnabled check
      // skips the debug call when that level is off.
      if (logger.isDebugEnabled())
         logger.debug("Sending PHIImportEvent Audit message.");
      // Send the Message to into the Audit Channel to the destination.
      AtnaAgentFactory.getAtnaAgent().getAudit().eventTriggered(iMessage);
   }

   /**
    * Export takes a single patientId string, unlike the array taken by the import method. The
    * caller's five values go to ExportMessage in their parameter order, behind a fresh UTC
    * timestamp.
    */
   public void auditPHIExportEvent(int eventOutcome,
                                   String initiatingUser,
                                   String dataRecipientId,
                                   String exportedDataId,
                                   String patientId) throws ATNAAuditClientException {
      ExportMessage eMessage = null;


      try {
         // Audit Message needs to have all the Attributes in
         // valid format before we create the Message instance
         eMessage = new ExportMessage(
            TimeStamp.generateUTCDateTime(),
            eventOutcome,
            initiatingUser,
            dataRecipientId,
            exportedDataId,
            patientId);
      } catch (ParserConfigurationException e) {
         // Build failures here are handled exactly as in the other methods: log at fatal, wrap,
         // rethrow, no send.
         logger.fatal("Unable to produce audit message. ParserConfigurationException",
            e);
         throw new ATNAAuditClientException(
            "Unable to produce audit message. ParserConfigurationException",
            e);
      } catch (FactoryConfigurationError e) {
         logger.fatal("Unable to produce audit message. FactoryConfigurationError",
            e);
         throw new ATNAAuditClientException(
            "Unable to produce audit message. FactoryConfigurationError",
            e);
      } catch (ATNAException e) {
         logger.fatal("Unable to produce audit message. ATNAException",
            e);
         throw new ATNAAuditClientException(
            "Unable to produce audit message. ATNAException",
            e);
      }


      // The message goes to whatever audit object the factory's agent returns at the moment of
      // this call.
      if (logger.isDebugEnabled())
         logger.debug("Sending PHIExportEvent Audit message.");
      // Send the Message to into the Audit Channel to the destination.
      AtnaAgentFactory.getAtnaAgent().getAudit().eventTriggered(eMessage);
   }

   /**
    * Start and stop events share one shape: timestamp, outcome, application name and user name,
    * with no patient or data identifiers.
    */
   public void auditActorStartEvent(int eventOutcome,
                                    String applicationName,
                                    String userName) throws ATNAAuditClientException {
      ActorStartMessage sMessage = null;


      try {
         // Audit Message needs to have all the Attributes in
         // valid format before we create the Message instance
         sMessage = new ActorStartMessage(
            TimeStamp.generateUTCDateTime(),
            eventOutcome,
            applicationName,
            userName);
      } catch (ParserConfigurationException e) {
         // Same fatal-then-wrap handling, so a failed start event is never passed to the agent.
         logger.fatal("Unable to produce audit message. ParserConfigurationException",
            e);
         throw new ATNAAuditClientException(
            "Unable to produce audit message. ParserConfigurationException",
            e);
      } catch (FactoryConfigurationError e) {
         logger.fatal("Unable to produce audit message. FactoryConfigurationError",
            e);
         throw new ATNAAuditClientException(
            "Unable to produce audit message. FactoryConfigurationError",
            e);
      } catch (ATNAException e) {
         logger.fatal("Unable to produce audit message. ATNAException",
            e);
         throw new ATNAAuditClientException(
            "Unable to produce audit message. ATNAException",
            e);
      }
      // The start and stop methods write the same debug text, so the log alone does not show which
      // of the two was sent.
      if (logger.isDebugEnabled())
         logger.debug("Sending ActorStartStopMessage Audit message.");

      // Send the Message to into the Audit Channel to the destination.
      AtnaAgentFactory.getAtnaAgent().getAudit().eventTriggered(sMessage);
   }

   /**
    * Identical to auditActorStartEvent except that an ActorStopMessage is built. The argument
    * order is the same.
    */
   public void auditActorStopEvent(int eventOutcome,
                                   String applicationName,
                                   String userName) throws ATNAAuditClientException {
      ActorStopMessage sMessage = null;

      // Create the Message Content that needs to be populated and sent before
      // it is sent.
      try {
         // Audit Message needs to have all the Attributes in
         // valid format before we create the Message instance
         sMessage = new ActorStopMessage(
            TimeStamp.generateUTCDateTime(),
            eventOutcome,
            applicationName,
            userName);
      } catch (ParserConfigurationException e) {
         // Build failures end the method here, as in every other typed audit method.
         logger.fatal("Unable to produce audit message. ParserConfigurationException",
            e);
         throw new ATNAAuditClientException(
            "Unable to produce audit message. ParserConfigurationException",
            e);
      } catch (FactoryConfigurationError e) {
         logger.fatal("Unable to produce audit message. FactoryConfigurationError",
            e);
         throw new ATNAAuditClientException(
            "Unable to produce audit message. FactoryConfigurationError",
            e);
      } catch (ATNAException e) {
         logger.fatal("Unable to produce audit message. ATNAException",
            e);
         throw new ATNAAuditClientException(
            "Unable to produce audit message. ATNAException",
            e);
      }
      if (logger.isDebugEnabled())
         logger.debug("Sending ActorStartStopMessage Audit message.");
      // Send the Message to into the Audit Channel to the destination.
      AtnaAgentFactory.getAtnaAgent().getAudit().eventTriggered(sMessage);
   }

   /**
    * The four patient-record methods differ only in the one-letter code string they pass to
    * PatientRecordMessage. This one passes "R".
    */
   public void auditPatientRecordReadEvent(int eventOutcome,
                                           String initiatingUser,
                                           String patientId) throws ATNAAuditClientException {
      PatientRecordMessage pMessage = null;
      // Held in a final local and passed as the third constructor argument, after the outcome and
      // before the user.
      final String eventType = "R";
      // Create the Message Content that needs to be populated and sent before
      // it is sent.
      try {
         pMessage = new PatientRecordMessage(
            TimeStamp.generateUTCDateTime(),
            eventOutcome,
            eventType,
            initiatingUser,
            patientId);
      } catch (ParserConfigurationException e) {
         // Same failure handling as the other builders. No PatientRecordMessage is sent when
         // construction throws.
         logger.fatal("Unable to produce audit message. ParserConfigurationException",
            e);
         throw new ATNAAuditClientException(
            "Unable to produce audit message. ParserConfigurationException",
            e);
      } catch (FactoryConfigurationError e) {
         logger.fatal("Unable to produce audit message. FactoryConfigurationError",
            e);
         throw new ATNAAuditClientException(
            "Unable to produce audit message. FactoryConfigurationError",
            e);
      } catch (ATNAException e) {
         logger.fatal("Unable to produce audit message. ATNAException",
            e);
         throw new ATNAAuditClientException(
            "Unable to produce audit message. ATNAException",
            e);
      }
      // All four patient-record methods share this debug text, and the code string is not included
      // in it.
      if (logger.isDebugEnabled())
         logger.debug("Sending PatientRecordMessage Audit message.");
      // Send the Message to into the Audit Channel to the destination.
      AtnaAgentFactory.getAtnaAgent().getAudit().eventTriggered(pMessage);
   }

   /**
    * Passes "C" as the code and otherwise follows the same path as auditPatientRecordReadEvent.
    */
   public void auditPatientRecordCreateEvent(int eventOutcome,
                                             String initiatingUser,
                                             String patientId) throws ATNAAuditClientException {
      PatientRecordMessage pMessage = null;

      // Event Type for Audit Message PatientRecordCreate
      final String eventType = "C";
      // Create the Message Content that needs to be populated and sent before
      // it is sent.
      try {
         pMessage = new PatientRecordMessage(
            TimeStamp.generateUTCDateTime(),
            eventOutcome,
            eventType,
            initiatingUser,
            patientId);
      } catch (ParserConfigurationException e) {
         logger.fatal("Unable to produce audit message. ParserConfigurationException",
            e);
         throw new ATNAAuditClientException(
            "Unable to produce audit message. ParserConfigurationException",
            e);
      } catch (FactoryConfigurationError e) {
         logger.fatal("Unable to produce audit message. FactoryConfigurationError",
            e);
         throw new ATNAAuditClientException(
            "Unable to produce audit message. FactoryConfigurationError",
            e);
      } catch (ATNAException e) {
         logger.fatal("Unable to produce audit message. ATNAException",
            e);
         throw new ATNAAuditClientException(
            "Unable to produce audit message. ATNAException",
            e);
      }
      if (logger.isDebugEnabled())
         logger.debug("Sending PatientRecordMessage Audit message.");
      // Send the Message to into the Audit Channel to the destination.
      AtnaAgentFactory.getAtnaAgent().getAudit().eventTriggered(pMessage);
   }

   /**
    * Passes "U" as the code and otherwise matches auditPatientRecordReadEvent step for step.
    */
   public void auditPatientRecordUpdateEvent(int eventOutcome,
                                             String initiatingUser,
                                             String patientId) throws ATNAAuditClientException {
      PatientRecordMessage pMessage = null;

      final String eventType = "U";
      // Create the Message Content that needs to be populated and sent before
      // it is sent.
      try {

         pMessage = new PatientRecordMessage(
            TimeStamp.generateUTCDateTime(),
            eventOutcome,
            eventType,
            initiatingUser,
            patientId);
      } catch (ParserConfigurationException e) {
         logger.fatal("Unable to produce audit message. ParserConfigurationException",
            e);
         throw new ATNAAuditClientException(
            "Unable to produce audit message. ParserConfigurationException",
            e);
      } catch (FactoryConfigurationError e) {
         logger.fatal("Unable to produce audit message. FactoryConfigurationError",
            e);
         throw new ATNAAuditClientException(
            "Unable to produce audit message. FactoryConfigurationError",
            e);
      } catch (ATNAException e) {
         logger.fatal("Unable to produce audit message. ATNAException",
            e);
         throw new ATNAAuditClientException(
            "Unable to produce audit message. ATNAException",
            e);
      }
      if (logger.isDebugEnabled())
         logger.debug("Sending PatientRecordMessage Audit message.");
      // Send the Message to into the Audit Channel to the destination.
      AtnaAgentFactory.getAtnaAgent().getAudit().eventTriggered(pMessage);
   }

   /**
    * Passes "D" as the code and otherwise matches auditPatientRecordReadEvent step for step.
    */
   public void auditPatientRecordDeleteEvent(int eventOutcome,
                                             String initiatingUser,
                                             String patientId) throws ATNAAuditClientException {
      PatientRecordMessage pMessage = null;

      final String eventType = "D";
      // Create the Message Content that needs to be populated and sent before
      // it is sent.

      try {
         pMessage = new PatientRecordMessage(
            TimeStamp.generateUTCDateTime(),
            eventOutcome,
            eventType,
            initiatingUser,
            patientId);
      } catch (ParserConfigurationException e) {
         logger.fatal("Unable to produce audit message. ParserConfigurationException",
            e);
         throw new ATNAAuditClientException(
            "Unable to produce audit message. ParserConfigurationException",
            e);
      } catch (FactoryConfigurationError e) {
         logger.fatal("Unable to produce audit message. FactoryConfigurationError",
            e);
         throw new ATNAAuditClientException(
            "Unable to produce audit message. FactoryConfigurationError",
            e);
      } catch (ATNAException e) {
         logger.fatal("Unable to produce audit message. ATNAException",
            e);
         throw new ATNAAuditClientException(
            "Unable to produce audit message. ATNAException",
            e);
      }
      // Send step shared with the other patient-record methods. Failures from eventTriggered are
      // not caught here.
      if (logger.isDebugEnabled())
         logger.debug("Sending PatientRecordMessage Audit message.");
      // Send the Message to into the Audit Channel to the destination.
      AtnaAgentFactory.getAtnaAgent().getAudit().eventTriggered(pMessage);

   }

   /**
    * Login and logout build the same UserAuthenticationMessage and differ only in the boolean
    * third argument: true here, false in auditUserAuthenticationLogoutEvent. Both node addresses
    * are passed through as strings without checks in this method.
    */
   public void auditUserAuthenticationLoginEvent(int eventOutcome,
                                                 String initiatingUser,
                                                 String initiatingUserName,
                                                 String initiatingUserNodeIP,
                                                 String authenticatingNodeIP) throws ATNAAuditClientException {
      UserAuthenticationMessage uMessage = null;



      // Create the Message Content that needs to be populated and sent before
      // it is sent.
      try {

         // The short value 2 is a fixed argument, the same in login and logout, and does not come
         // from the caller.
         uMessage = new UserAuthenticationMessage(
            TimeStamp.generateUTCDateTime(),
            eventOutcome,
            true,
            initiatingUser,
            initiatingUserName,
            (short) 2,
            initiatingUserNodeIP,
            authenticatingNodeIP);
      } catch (ParserConfigurationException e) {
         // A failed login build is logged and rethrown with no send, so the caller learns of it
         // only through the exception.
         logger.fatal("Unable to produce audit message. ParserConfigurationException",
            e);
         throw new ATNAAuditClientException(
            "Unable to produce audit message. ParserConfigurationException",
            e);
      } catch (FactoryConfigurationError e) {
         logger.fatal("Unable to produce audit message. FactoryConfigurationError",
            e);
         throw new ATNAAuditClientException(
            "Unable to produce audit message. FactoryConfigurationError",
            e);
      } catch (ATNAException e) {
         logger.fatal("Unable to produce audit message. ATNAException",
            e);
         throw new ATNAAuditClientException(
            "Unable to produce audit message. ATNAException",
            e);
      }
      // Reached only after a successful build. The debug text is the same literal used by the
      // patient-record methods.
      if (logger.isDebugEnabled())
         logger.debug("Sending PatientRecordMessage Audit message.");
      // Send the Message to into the Audit Channel to the destination.
      AtnaAgentFactory.getAtnaAgent().getAudit().eventTriggered(uMessage);
   }

   /**
    * Same as the login method, but with false as the third constructor argument.
    */
   public void auditUserAuthenticationLogoutEvent(int eventOutcome,
                                                  String initiatingUser,
                                                  String initiatingUserName,
                                                  String initiatingUserNodeIP,
                                                  String authenticatingNodeIP) throws ATNAAuditClientException {
      UserAuthenticationMessage uMessage = null;


      // Create the Message Content that needs to be populated and sent before
      // it is sent.
      try {
         // Apart from the boolean, the argument list matches the login call position for position,
         // including the fixed short 2.
         uMessage = new UserAuthenticationMessage(
            TimeStamp.generateUTCDateTime(),
            eventOutcome,
            false,
            initiatingUser,
            initiatingUserName,
            (short) 2,
            initiatingUserNodeIP,
            authenticatingNodeIP);
      } catch (ParserConfigurationException e) {
         logger.fatal("Unable to produce audit message. ParserConfigurationException",
            e);
         throw new ATNAAuditClientException(
            "Unable to produce audit message. ParserConfigurationException",
            e);
      } catch (FactoryConfigurationError e) {
         logger.fatal("Unable to produce audit message. FactoryConfigurationError",
            e);
         throw new ATNAAuditClientException(
            "Unable to produce audit message. FactoryConfigurationError",
            e);
      } catch (ATNAException e) {
         logger.fatal("Unable to produce audit message. ATNAException",
            e);
         throw new ATNAAuditClientException(
            "Unable to produce audit message. ATNAException",
            e);
      }
      // Nothing from the send below is caught, so its failures pass straight to the caller.
      if (logger.isDebugEnabled())
         logger.debug("Sending PatientRecordMessage Audit message.");
      // Send the Message to into the Audit Channel to the destination.
      AtnaAgentFactory.getAtnaAgent().getAudit().eventTriggered(uMessage);
   }

}
