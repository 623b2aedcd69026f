/*
 * Extracts every entry of a zip archive into a target folder and reports the folder that holds a
 * PDF. Entries whose resolved path would fall outside the target are skipped. The archive file is
 * deleted afterward, whether extraction succeeded or failed.
 */
package app.herald;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

public class ZipExtractor {

    /**
     * Returns the parent folder of the last PDF entry written, or null when there is none. Any I/O
     * error also gives null.
     */
    public static String unzipPdf(String path, String targetLocation) {
        File archive = null;
        ZipInputStream zin = null;
        int size;
        byte[] buffer = new byte[1024];
        String pdfPath = null;
        try {
            //create target location folder if not exist
            File tgtFile = new File(targetLocation);
            if(!tgtFile.exists()) {
                // mkdir creates only the last level, so the target's parent must already exist.
                tgtFile.mkdir();
            }
            archive = new File(path);
            zin = new ZipInputStream(new FileInputStream(path));

            ZipEntry ze = null;
            while ((ze = zin.getNextEntry()) != null) {
                String entryName = ze.getName();
                File entryFile = new File(targetLocation + File.separator + entryName);
                // skip entries that would be written outside the target folder
                if (!entryFile.getCanonicalPath().startsWith(tgtFile.getCanonicalPath() + File.separator)) {
                    continue;
                }
                File dir = new File(entryFile.getParent());
                dir.mkdirs();
                // A name containing a dot is treated as a file and one without a dot as a folder.
                // So an extensionless file entry becomes an empty directory and its data is not
                // written.
                if(entryFile.getName().contains(".")) {
                    //this entry has a file extension
                    if(entryFile.getName().toLowerCase().endsWith(".pdf")){
                        // For example, entry docs/issue.pdf under /t gives /t/docs.
                        pdfPath = entryFile.getParent();
                    }
                    FileOutputStream fout = new FileOutputStream(entryFile);
                    try {
                        // read returns -1 at the end of the current entry, which ends the copy
                        // before the next entry is fetched.
                        while ((size = zin.read(buffer)) > 0) {
                            fout.write(buffer, 0, size);
                        }
                        fout.flush();
                    } finally {
                        fout.close();
                    }
                }
                else{//this item is a folder, so create a folder
                    entryFile.mkdir();
                }
            }
            zin.closeEntry();
            zin.close();
        }catch(IOException e){
            e.printStackTrace();
            return null;
        }finally {
            if (zin != null) {
                try {
                    // Closing here covers the error path; after a normal run it is a second close,
                    // which has no effect.
                    zin.close();
                } catch (IOException ignored) {
                }
            }
            if(archive != null && archive.exists()){
                // This runs even when extraction fails, so an unreadable archive is removed as
                // well.
                archive.delete();
            }
        }
        return pdfPath;
    }

}
