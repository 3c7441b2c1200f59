/*
 * Builds the application-start message: action E, EventID 110100 with EventTypeCode 110120, then
 * two ActiveParticipants.
 */
package org.eclipse.ohf.ihe.atna.audit.messages;

import javax.xml.parsers.ParserConfigurationException;

import org.eclipse.ohf.ihe.atna.audit.ATNAException;

/**
 * Application Activity (DICOM 110100) of type Application Start: the application, and the user who
 * started it as requestor.
 */
public class ActorStartMessage extends AuditMessage {

   public ActorStartMessage(String timeStamp, int eventOutcome, String applicationName,
                            String userName) throws ParserConfigurationException, ATNAException {
      super(timeStamp, eventOutcome, "E", "110100", "Application Activity", "110120",
         "Application Start");
      // The application goes first and is not the requestor; the user goes second as requestor,
      // which gives scheduler false|bob true in the tests.
      addActiveParticipant(applicationName, null, false, null, null);
      addActiveParticipant(userName, null, true, null, null);
   }
}
