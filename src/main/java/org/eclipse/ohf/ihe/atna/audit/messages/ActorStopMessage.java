/*
 * Builds the application-stop message: action E, EventID 110100 with EventTypeCode 110121, then
 * two ActiveParticipants.
 */
package org.eclipse.ohf.ihe.atna.audit.messages;

import javax.xml.parsers.ParserConfigurationException;

import org.eclipse.ohf.ihe.atna.audit.ATNAException;

/**
 * Application Activity (DICOM 110100) of type Application Stop: the application, and the user who
 * stopped it as requestor.
 */
public class ActorStopMessage extends AuditMessage {

   public ActorStopMessage(String timeStamp, int eventOutcome, String applicationName,
                           String userName) throws ParserConfigurationException, ATNAException {
      super(timeStamp, eventOutcome, "E", "110100", "Application Activity", "110121",
         "Application Stop");
      // Same participant order as the start message: the application first and not requestor, then
      // the user as requestor.
      addActiveParticipant(applicationName, null, false, null, null);
      addActiveParticipant(userName, null, true, null, null);
   }
}
