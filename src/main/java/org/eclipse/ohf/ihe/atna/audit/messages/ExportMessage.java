/*
 * Builds an Export message with action R and no event type code. The user is the requestor and the
 * recipient a non-requesting participant. The patient object comes before the exported data
 * object, which gives P1 1 1 2|summary-9 2 3 9 in the tests.
 */
package org.eclipse.ohf.ihe.atna.audit.messages;

import javax.xml.parsers.ParserConfigurationException;

import org.eclipse.ohf.ihe.atna.audit.ATNAException;

/**
 * Export (DICOM 110106), a read: the requesting user and the recipient, the patient, and the
 * exported data as a data object.
 */
public class ExportMessage extends AuditMessage {

   public ExportMessage(String timeStamp, int eventOutcome, String userId, String dataRecipientId,
                        String exportedDataId, String patientId)
      throws ParserConfigurationException, ATNAException {
      super(timeStamp, eventOutcome, "R", "110106", "Export", null, null);
      addActiveParticipant(userId, null, true, null, null);
      addActiveParticipant(dataRecipientId, null, false, null, null);
      addPatient(patientId);
      addDataObject(exportedDataId);
   }
}
