// Stands in for the installer host's API (com.installshield): file operations on the real file system.
package com.installshield.wizard.service.file;

import com.installshield.util.FileAttributes;
import com.installshield.wizard.service.ServiceException;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.InvalidPathException;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.nio.file.attribute.PosixFilePermission;
import java.util.Arrays;
import java.util.EnumSet;
import java.util.Set;

/** Attributes are the permission bits of FileAttributes, mapped to POSIX permissions. */
public class FileService {
    private static final PosixFilePermission[] BITS = {
        PosixFilePermission.OWNER_READ, PosixFilePermission.OWNER_WRITE, PosixFilePermission.OWNER_EXECUTE,
        PosixFilePermission.GROUP_READ, PosixFilePermission.GROUP_WRITE, PosixFilePermission.GROUP_EXECUTE,
        PosixFilePermission.OTHERS_READ, PosixFilePermission.OTHERS_WRITE, PosixFilePermission.OTHERS_EXECUTE};

    public void validateFileName(String name) throws ServiceException {
        try {
            if (name == null || name.trim().length() == 0 || name.indexOf('\0') >= 0) {
                throw new InvalidPathException(String.valueOf(name), "empty or holds a NUL");
            }
            Paths.get(name);
        } catch (InvalidPathException e) {
            throw new ServiceException("Invalid file name: " + e.getMessage());
        }
    }

    public boolean fileExists(String name) throws ServiceException {
        return new File(name).exists();
    }

    public boolean isDirectoryWritable(String name) throws ServiceException {
        File f = new File(name);
        return f.isDirectory() && Files.isWritable(f.toPath());
    }

    public boolean isFile(String name) throws ServiceException {
        return new File(name).isFile();
    }

    /** Writes the lines (and makes missing parent directories). */
    public void createAsciiFile(String name, String[] lines) throws ServiceException {
        try {
            Path p = Paths.get(name).toAbsolutePath();
            Files.createDirectories(p.getParent());
            Files.write(p, Arrays.asList(lines), StandardCharsets.US_ASCII);
        } catch (IOException | RuntimeException e) {
            throw new ServiceException("Cannot write " + name + ": " + e);
        }
    }

    public FileAttributes getFileAttributes(String name) throws ServiceException {
        try {
            Set<PosixFilePermission> perms = Files.getPosixFilePermissions(Paths.get(name));
            int bits = 0;
            for (int i = 0; i < BITS.length; i++) {
                if (perms.contains(BITS[i])) {
                    bits |= 1 << i;
                }
            }
            return new FileAttributes(bits);
        } catch (IOException | RuntimeException e) {
            throw new ServiceException("Cannot read the attributes of " + name + ": " + e);
        }
    }

    public void setFileAttributes(String name, FileAttributes attributes) throws ServiceException {
        Set<PosixFilePermission> perms = EnumSet.noneOf(PosixFilePermission.class);
        for (int i = 0; i < BITS.length; i++) {
            if ((attributes.getAttributes() & (1 << i)) != 0) {
                perms.add(BITS[i]);
            }
        }
        try {
            Files.setPosixFilePermissions(Paths.get(name), perms);
        } catch (IOException | RuntimeException e) {
            throw new ServiceException("Cannot set the attributes of " + name + ": " + e);
        }
    }

    public void copyFile(String source, String target, boolean overwrite) throws ServiceException {
        try {
            if (overwrite) {
                Files.copy(Paths.get(source), Paths.get(target), StandardCopyOption.REPLACE_EXISTING);
            } else {
                Files.copy(Paths.get(source), Paths.get(target));
            }
        } catch (IOException | RuntimeException e) {
            throw new ServiceException("Cannot copy " + source + " to " + target + ": " + e);
        }
    }

    public void moveFile(String source, String target, boolean overwrite) throws ServiceException {
        try {
            if (overwrite) {
                Files.move(Paths.get(source), Paths.get(target), StandardCopyOption.REPLACE_EXISTING);
            } else {
                Files.move(Paths.get(source), Paths.get(target));
            }
        } catch (IOException | RuntimeException e) {
            throw new ServiceException("Cannot move " + source + " to " + target + ": " + e);
        }
    }
}
