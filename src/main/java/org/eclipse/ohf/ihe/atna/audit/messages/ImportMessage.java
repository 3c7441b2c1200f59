/*
 * Builds an Import message with action C and no event type code. Unlike Export, the data source
 * participant is added before the requesting user, then patients and finally the imported data
 * object.
 */
package org.eclipse.ohf.ihe.atna.audit.messages;

import javax.xml.parsers.ParserConfigurationException;

import org.eclipse.ohf.ihe.atna.audit.ATNAException;

/**
 * Import (DICOM 110107), a create: the data source and the requesting user, one patient for each
 * patient ID, and the imported data as a data object.
 */
public class ImportMessage extends AuditMessage {

   public ImportMessage(String timeStamp, int eventOutcome, String userId, String dataSourceId,
                        String[] patientIds, String importedData)
      throws ParserConfigurationException, ATNAException {
      super(timeStamp, eventOutcome, "C", "110107", "Import", null, null);
      addActiveParticipant(dataSourceId, null, false, null, null);
      addActiveParticipant(userId, null, true, null, null);
      // An empty array adds no patient object; a null or empty entry throws ATNAException through
      // the required ID check.
      for (String patientId : patientIds)
         addPatient(patientId);
      addDataObject(importedData);
   }
}
