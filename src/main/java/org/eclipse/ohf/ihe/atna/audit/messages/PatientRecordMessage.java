/*
 * One class serves all four patient-record events: the caller's eventType goes straight into
 * EventActionCode without a check here, followed by one requesting user and one patient object.
 */
package org.eclipse.ohf.ihe.atna.audit.messages;

import javax.xml.parsers.ParserConfigurationException;

import org.eclipse.ohf.ihe.atna.audit.ATNAException;

/**
 * Patient Record (DICOM 110110): the requesting user and the patient. The event type C, R, U or D
 * is the EventActionCode.
 */
public class PatientRecordMessage extends AuditMessage {

   public PatientRecordMessage(String timeStamp, int eventOutcome, String eventType, String userId,
                               String patientId) throws ParserConfigurationException, ATNAException {
      super(timeStamp, eventOutcome, eventType, "110110", "Patient Record", null, null);
      addActiveParticipant(userId, null, true, null, null);
      addPatient(patientId);
   }
}
